// Stands in for the SVGA player's SVGAVideoEntity (com.opensource.svgaplayer, not served by any
// registry): the movie as the parser hands it out, under the name the app's code gives it.
package svga;

import android.graphics.Bitmap;
import android.util.SizeF;

import java.util.Map;

import svga.dynamic.VideoItem;

public class VideoEntity extends VideoItem {

    public VideoEntity(SizeF videoSize, int fps, int frames, Map<String, Bitmap> images) {
        super(videoSize, fps, frames, images);
    }
}
