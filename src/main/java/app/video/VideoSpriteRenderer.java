/*
 * Wraps one VideoEntity for rendering. draw only lets the ImageScaleHelper compute scaling from
 * the canvas size and the video size. buildSpritesForFrame selects the sprites visible at a frame
 * and wraps each in a SpriteItem taken from a pool. Callers hand those items back through
 * addSprites so later frames can reuse them instead of allocating new ones.
 */
package app.video;

import svga.VideoEntity;


import android.graphics.Canvas;
import android.widget.ImageView;

import app.imageutil.ImageScaleHelper;
import app.imageutil.ObjectPool;

import java.util.ArrayList;
import java.util.List;

import entity.ResourceFileCache;
import entity.SpriteEntity;

public class VideoSpriteRenderer {

    public final VideoEntity videoItem;
    public final ImageScaleHelper scaler;
    public final ObjectPool<SpriteItem> spritePool;

    public VideoSpriteRenderer(VideoEntity videoItem) {
        this.videoItem = videoItem;
        scaler = new ImageScaleHelper();
        // The pool is sized by the sprite count, with a minimum of 1 so a video without sprites
        // still gets a positive size.
        final int coreSize = Math.max(1, videoItem.getSprites().size());
        spritePool = new ObjectPool<>(coreSize);
    }

    /**
     * 根据画布尺寸和视频尺寸计算缩放
     *
     * @param canvas     画布
     * @param frameIndex 帧索引
     * @param scaleType  缩放类型
     */
    public void draw(Canvas canvas, int frameIndex, ImageView.ScaleType scaleType) {
        // Nothing is drawn here; the scaler only receives canvas and video dimensions, and the
        // frame index is not consulted.
        scaler.computeScale(
                canvas.getWidth(), canvas.getHeight(),
                (float) videoItem.getVideoSize().getWidth(), (float) videoItem.getVideoSize().getHeight(),
                scaleType
        );
    }

    /**
     * 根据给定的frame index 来 生成最终要绘制的sprites（不是全部sprites）
     * 先从pool中取.
     *
     * @param frameIndex 帧索引
     * @return 当前帧要绘制的sprites
     */
    public final List<SpriteItem> buildSpritesForFrame(final int frameIndex) {
        List<SpriteItem> list = new ArrayList<>();
        for (SpriteEntity sprite : videoItem.getSprites()) {
            // Skips sprites that have no frame at this index. E.g. a sprite with 10 frames is
            // skipped for index 10 or -1.
            if (frameIndex < 0 || frameIndex >= sprite.getFrames().size()) { // 不足一帧
                continue;
            }
            // 看它是否有可以绘制image
            if (sprite.getRefId() == null || (!sprite.getRefId().endsWith(".matte") && sprite.getFrames().get(frameIndex).getAlpha() <= 0D)) {
                continue;
            }

            // 将帧属性 封装为一个SpriteItem
            SpriteItem item = spritePool.acquire();
            // acquire can return null, presumably when the pool has nothing to hand out, so a
            // fresh empty item is built.
            if (item == null) {
                item = new SpriteItem(null, null, null);
            }

            // 设置当前帧的属性
            item.setLayerName(sprite.getLayerName());
            item.setRefId(sprite.getRefId());
            item.setFrame(sprite.getFrames().get(frameIndex));
            list.add(item);
        }
        return list;
    }

    /**
     * A non-static inner class, so each item keeps a reference to its renderer.
     */
    public final class SpriteItem {
        public String layerName;
        public String refId;
        public ResourceFileCache frame;

        public SpriteItem(String layerName, String refId, ResourceFileCache frame) {
            this.layerName = layerName;
            this.refId = refId;
            this.frame = frame;
        }

        public final String getLayerName() {
            return this.layerName;
        }

        public final String getRefId() {
            return refId;
        }

        public final ResourceFileCache getFrame() {
            // An item whose frame was never set fails here with NullPointerException.
            if (frame == null) {
                throw new NullPointerException();
            }
            return frame;
        }

        public final void setRefId(String refId) {
            this.refId = refId;
        }

        public final void setLayerName(String layerName) {
            this.layerName = layerName;
        }

        public final void setFrame(ResourceFileCache frame) {
            this.frame = frame;
        }

    }

    public final VideoEntity getVideoItem() {
        return videoItem;
    }

    public final ImageScaleHelper getScaler() {
        return scaler;
    }

    /**
     * Released items may be handed out again by acquire and have their fields overwritten, so
     * callers should stop using them after this call.
     */
    public final void addSprites(List<SpriteItem> sprites) {
        for (SpriteItem sprite : sprites) {
            spritePool.release(sprite);
        }
    }
}
