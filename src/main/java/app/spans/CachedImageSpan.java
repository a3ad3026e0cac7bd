/*
 * An image span that centers its drawable vertically on the text and keeps it through a weak
 * reference, so repeated draws reuse it until it is collected. getSize reshapes the line's font
 * metrics around the same center that draw uses.
 */
package app.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CachedImageSpan extends ImageSpan {
    public WeakReference<Drawable> drawableRef;

    public CachedImageSpan(Drawable d) {
        super(d);
    }

    /**
     * Returns the cached drawable, or fetches it again from getDrawable and re-caches it when the
     * reference is unset or cleared.
     */
    public final Drawable getCachedDrawable() {
        Drawable d = drawableRef != null ? drawableRef.get() : null;
        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<>(d);
        }
        return d;
    }

    @Override
    public void draw(Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     Paint paint) {

        Drawable b = getCachedDrawable();
        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // With baseline 100, ascent -30, descent 10 and a drawable 20 high, transY = 100 + 10 - 20
        // - 10 = 80, so the drawable spans 80 to 100 around the text center 90.
        int transY = y + fm.descent - ((fm.descent - fm.ascent) / 2) - ((b.getBounds().bottom - b.getBounds().top) / 2);

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint,
                       CharSequence text,
                       int start,
                       int end,
                       Paint.FontMetricsInt fm) {

        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = fmPaint.ascent + fontHeight / 2;

            // Same center relative to the baseline: ascent -30 and descent 10 give centerY -10, so
            // a 20-high drawable sets ascent and top to -20 and descent and bottom to 0.
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        return rect.right;
    }
}
