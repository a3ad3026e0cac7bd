// Stands in for the SVGA player's SVGAVideoSpriteEntity (com.opensource.svgaplayer, not served by
// any registry), under the name the app's relocated copy of the player gives it: one sprite of a
// movie, its image key and its frames.
package entity;

import java.util.ArrayList;
import java.util.List;

public class SpriteEntity {
    private final String refId;
    private final String layerName;
    private final List<ResourceFileCache> frames;

    public SpriteEntity(String refId, String layerName, List<ResourceFileCache> frames) {
        this.refId = refId;
        this.layerName = layerName;
        this.frames = new ArrayList<>(frames);
    }

    public String getRefId() {
        return refId;
    }

    public String getLayerName() {
        return layerName;
    }

    public List<ResourceFileCache> getFrames() {
        return frames;
    }
}
