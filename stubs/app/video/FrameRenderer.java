// Stands in for the SVGA player's SVGACanvasDrawer (com.opensource.svgaplayer, not served by any
// registry). It decodes no sprites: every frame shows the movie's first image (or the dynamic
// bitmap set for that image's key), scaled into the canvas by the scale type; a movie without
// images shows a grey placeholder.
package app.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import java.util.Map;

import svga.dynamic.DynamicItem;
import svga.dynamic.VideoItem;

public class FrameRenderer extends BaseRenderer {
    public static final int PLACEHOLDER_COLOR = Color.LTGRAY;

    private final DynamicItem dynamicItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public FrameRenderer(VideoItem videoItem, DynamicItem dynamicItem) {
        super(videoItem);
        this.dynamicItem = dynamicItem;
    }

    public final DynamicItem getDynamicItem() {
        return dynamicItem;
    }

    @Override
    public void draw(Canvas canvas, int frame, ImageView.ScaleType scaleType) {
        Bitmap poster = firstImage();
        if (poster == null || poster.isRecycled()) {
            canvas.drawColor(PLACEHOLDER_COLOR);
            return;
        }
        RectF box = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        RectF image = new RectF(0, 0, poster.getWidth(), poster.getHeight());
        Matrix matrix = new Matrix();
        if (scaleType == ImageView.ScaleType.FIT_XY || scaleType == ImageView.ScaleType.MATRIX) {
            matrix.setRectToRect(image, box, Matrix.ScaleToFit.FILL);
        } else {
            matrix.setRectToRect(image, box, Matrix.ScaleToFit.CENTER);
        }
        canvas.drawBitmap(poster, matrix, paint);
    }

    private Bitmap firstImage() {
        Map<String, Bitmap> images = getVideoItem().getImages();
        for (Map.Entry<String, Bitmap> entry : images.entrySet()) {
            Bitmap replaced = dynamicItem.getBitmaps().get(entry.getKey());
            return replaced != null ? replaced : entry.getValue();
        }
        return null;
    }
}
