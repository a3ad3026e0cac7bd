// Stands in for the SVGA player's IClickAreaListener (com.opensource.svgaplayer, not served by any
// registry): told where a clickable item of the movie is drawn.
package svga.dynamic;

public interface WebWidgetView {
    void onRectChanged(String key, int x, int y, int width, int height);
}
