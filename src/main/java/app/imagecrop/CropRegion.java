/*
 * Holds one crop result: the crop rectangle, the image rectangle, and horizontal and vertical
 * scale factors. The constructor sets them, and they are exposed through getters and through
 * public, mutable fields.
 */
package app.imagecrop;

import android.graphics.RectF;

public class CropRegion {

    public RectF cropRect;
    public RectF imageRect;
    public float scaleX;
    public float scaleY;

    public CropRegion(RectF cropRect, RectF imageRect, float scaleX, float scaleY) {
        this.cropRect = cropRect;
        this.imageRect = imageRect;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public RectF getImageRect() {
        return imageRect;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }
}
