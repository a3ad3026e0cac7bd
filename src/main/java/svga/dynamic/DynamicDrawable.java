/*
 * A Drawable that hands each draw to a FrameRenderer built from the same video item and dynamic
 * item, passing the current frame index and scale type. Nothing is drawn while paused, and the
 * drawable starts paused, so setPaused(false) must be called before anything appears. Changing the
 * frame or the paused state invalidates the drawable so that its view redraws. release stops any
 * sound streams still playing, releases the video item and clears the renderer's dynamic content.
 */
package svga.dynamic;

import svga.entity.SoundEntry;

import runtime.ParamChecks;

import app.video.BaseRenderer;
import app.video.FrameRenderer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.widget.ImageView;

public final class DynamicDrawable extends Drawable {
    public final VideoItem videoItem;
    public final DynamicItem dynamicItem;
    public int frame;
    public boolean paused;
    public ImageView.ScaleType scaleType;
    public final FrameRenderer renderer;

    /**
     * Pauses first so that no further draw reaches the renderer. It then stops each sound stream
     * that still has an id and clears that id, so a later release skips that stream.
     */
    public final void release() {
        this.setPaused(true);
        for (SoundEntry entry : this.videoItem.getSoundEntries()) {
            Number streamId = entry.getStreamId();
            if (streamId != null) {
                int id = streamId.intValue();
                SoundPool soundPool = this.videoItem.getSoundPool();
                if (soundPool != null) {
                    soundPool.stop(id);
                }
            }

            entry.setStreamId(null);
        }

        this.videoItem.release();
        FrameRenderer frameRenderer = this.renderer;
        if (frameRenderer != null) {
            DynamicItem item = frameRenderer.getDynamicItem();
            if (item != null) {
                item.clear();
            }
        }

        BaseRenderer baseRenderer = this.renderer;
        if (baseRenderer != null) {
            VideoItem item = baseRenderer.getVideoItem();
            if (item != null) {
                item.release();
            }
        }

    }

    @Override
    public int getOpacity() {
        // Returns -2, the value of PixelFormat.TRANSPARENT.
        return -2;
    }

    /**
     * Alpha and the color filter are ignored; the renderer draws without them.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public final void setScaleType(ImageView.ScaleType scaleType) {
        ParamChecks.checkNotNull(scaleType, "<set-?>");
        this.scaleType = scaleType;
    }

    /**
     * Invalidates only on a real change, so repeating the current value causes no extra redraw.
     */
    public final void setPaused(boolean value) {
        if (this.paused != value) {
            this.paused = value;
            this.invalidateSelf();
        }

    }

    public final int getFrame() {
        return this.frame;
    }

    /**
     * The renderer receives the new index on the next draw; setting the same index again does not
     * invalidate.
     */
    public final void setFrame(int value) {
        if (this.frame != value) {
            this.frame = value;
            this.invalidateSelf();
        }

    }

    public final VideoItem getVideoItem() {
        return this.videoItem;
    }

    public final DynamicItem getDynamicItem() {
        return this.dynamicItem;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!this.paused) {
            if (canvas != null) {
                this.renderer.draw(canvas, this.frame, this.scaleType);
            }

        }
    }

    /**
     * Starts paused with the MATRIX scale type, and the renderer is given the same video and
     * dynamic items that this drawable holds.
     */
    public DynamicDrawable(VideoItem videoItem, DynamicItem dynamicItem) {
        ParamChecks.checkNotNull(videoItem, "videoItem");
        ParamChecks.checkNotNull(dynamicItem, "dynamicItem");
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
        this.paused = true;
        this.scaleType = ImageView.ScaleType.MATRIX;
        this.renderer = new FrameRenderer(videoItem, dynamicItem);
    }

    /**
     * Supplies an empty DynamicItem when the caller has no dynamic content.
     */
    public DynamicDrawable(VideoItem videoItem) {
        this(videoItem, new DynamicItem());
    }
}
