// Stands in for the SVGA player's SVGAVideoEntity (com.opensource.svgaplayer, not served by any
// registry), under the name the app's relocated copy of the player gives it: the parsed movie's
// size, frame rate, frame count and images. Sprites are not decoded: a movie has none.
package svga.dynamic;

import android.graphics.Bitmap;
import android.media.SoundPool;
import android.util.SizeF;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import entity.SpriteEntity;
import svga.entity.SoundEntry;

public class VideoItem {
    private final SizeF videoSize;
    private final int fps;
    private final int frames;
    private final Map<String, Bitmap> images;
    private final List<SoundEntry> soundEntries = new ArrayList<>();
    private SoundPool soundPool;

    public VideoItem(SizeF videoSize, int fps, int frames, Map<String, Bitmap> images) {
        this.videoSize = videoSize;
        this.fps = fps;
        this.frames = frames;
        this.images = new LinkedHashMap<>(images);
    }

    public SizeF getVideoSize() {
        return videoSize;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    /**
     * The movie's images by key, in file order.
     */
    public Map<String, Bitmap> getImages() {
        return images;
    }

    /** The movie's sprites; none, as they are not decoded. */
    public List<SpriteEntity> getSprites() {
        return new ArrayList<>();
    }

    public List<SoundEntry> getSoundEntries() {
        return soundEntries;
    }

    public SoundPool getSoundPool() {
        return soundPool;
    }

    /**
     * Drops the images and sounds; safe to call more than once.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        soundEntries.clear();
        images.clear();
    }
}
