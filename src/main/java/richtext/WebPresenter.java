/*
 * Measures and draws an image span whose vertical centre matches the centre of the text. getSize
 * widens the line's metrics whenever the image is taller than the text. draw centres the image
 * within the line's top and bottom.
 */
package richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in a line of text, centred on the text's height rather than sitting on its baseline.
 */
public class WebPresenter extends ImageSpan {

    public WebPresenter(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        if (fm != null) {
            Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
            int textHeight = textMetrics.descent - textMetrics.ascent;
            int imageHeight = drawable.getBounds().height();
            // Example: ascent -40 and descent 10 give height 50 and centre -15. An 80-pixel image
            // then sets ascent to min(-40, -55) = -55 and descent to max(10, 25) = 25.
            int centre = textMetrics.ascent + textHeight / 2;
            fm.ascent = Math.min(textMetrics.ascent, centre - imageHeight / 2);
            fm.descent = Math.max(textMetrics.descent, centre + imageHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width is bounds.right, so the bounds are expected to start at x 0.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Example: top 0, bottom 80 and an image 40 tall give a translation of 20.
        int transY = top + (bottom - top - drawable.getBounds().height()) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
