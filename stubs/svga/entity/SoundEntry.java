// Stands in for the SVGA player's SVGAAudioEntity (com.opensource.svgaplayer, not served by any
// registry): one sound of a movie and the id of its stream while it plays.
package svga.entity;

public class SoundEntry {
    private Integer streamId;

    public Integer getStreamId() {
        return streamId;
    }

    public void setStreamId(Integer streamId) {
        this.streamId = streamId;
    }
}
