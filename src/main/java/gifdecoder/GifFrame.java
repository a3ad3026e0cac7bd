package gifdecoder;

/**
 * One frame of a GIF as read by GifHeaderParser: its place, timing and colour table. The pixels
 * stay in the data, at bufferFrameStart.
 */
public class GifFrame {
    public int ix, iy, iw, ih;
    /** Whether the rows are stored interlaced. */
    public boolean interlace;
    /** Whether transIndex is a transparent colour. */
    public boolean transparency;
    /** How the frame is disposed of before the next one: 1 keep, 2 restore background, 3 restore previous. */
    public int disposal;
    public int transIndex;
    /** Delay in milliseconds before the next frame. */
    public int delay;
    /** Offset of the LZW code-size byte that starts this frame's image data. */
    public int bufferFrameStart;
    /** The local colour table, or null to use the global one. */
    public int[] lct;
}
