package gifdecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * What GifHeaderParser reads from a GIF: the logical screen, the global colour table and the
 * frames, with a status that is 0 when the data was well formed.
 */
public class GifHeader {
    /** 0: ok, 1: format error. */
    public int status = 0;
    public int frameCount = 0;
    public GifFrame currentFrame;
    public final List<GifFrame> frames = new ArrayList<>();
    /** The global colour table (256 entries when present). */
    public int[] gct = null;
    public boolean gctFlag;
    public int gctSize;
    public int width;
    public int height;
    public int bgIndex;
    public int pixelAspect;
    public int bgColor;
    /** Loop count from the NETSCAPE2.0 extension, 0 meaning for ever; -1 when absent. */
    public int loopCount = -1;
}
