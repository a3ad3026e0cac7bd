// Stands in for the SVGA player's SGVADrawer (com.opensource.svgaplayer, not served by any
// registry): draws a movie onto a canvas.
package app.video;

import android.graphics.Canvas;
import android.widget.ImageView;

import svga.dynamic.VideoItem;

public abstract class BaseRenderer {
    private final VideoItem videoItem;

    public BaseRenderer(VideoItem videoItem) {
        this.videoItem = videoItem;
    }

    public final VideoItem getVideoItem() {
        return videoItem;
    }

    public abstract void draw(Canvas canvas, int frame, ImageView.ScaleType scaleType);
}
