// Stands in for the SVGA player's SVGAVideoSpriteFrameEntity (com.opensource.svgaplayer, not served
// by any registry), under the name the app's relocated copy of the player gives it: a sprite's
// state in one frame.
package entity;

public class ResourceFileCache {
    private final double alpha;

    public ResourceFileCache(double alpha) {
        this.alpha = alpha;
    }

    public double getAlpha() {
        return alpha;
    }
}
