package highlight;

import com.app.views.guideview.HighlightShape;

/**
 * The area of the screen that a guide page leaves uncovered, in screen pixels.
 */
public class HighlightInfo {
    public int x;
    public int y;
    public int width;
    public int height;
    public HighlightShape shape = HighlightShape.Rectangle;
}
