/*
 * Sets a line's height either as a multiple of the font height or as a fixed value, by moving only
 * the descent while the ascent stays.
 */
package app.spans;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class LineHeightValueSpan implements LineHeightSpan {
    public final Float ratio;
    public final Integer fixedHeight;

    public LineHeightValueSpan(Float ratio) {
        this.ratio = ratio;
        this.fixedHeight = null;
    }

    public LineHeightValueSpan(Integer fixedHeight) {
        this.fixedHeight = fixedHeight;
        this.ratio = null;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        int originalHeight = Math.abs(fm.descent - fm.ascent);
        int newHeight;
        // With ascent -30 and descent 10 the height is 40; ratio 1.5 gives 60, truncated to int,
        // and descent becomes 30; with neither value set the height is unchanged.
        if (ratio != null) {
            newHeight = (int) (originalHeight * ratio);
        } else if (fixedHeight != null) {
            newHeight = fixedHeight;
        } else {
            newHeight = originalHeight;
        }

        fm.descent = fm.ascent + newHeight;
    }
}
