/*
 * Draws a list marker in the leading margin of the paragraph it covers: the number followed by a
 * dot when a number is given, otherwise a bullet, with a wider margin for numbered items.
 */
package app.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public class BulletLeadingMarginSpan implements LeadingMarginSpan {
    /**
     * -1 marks the bullet form; passing -1 to the numbered constructor also yields a bullet.
     */
    public final int number;

    public BulletLeadingMarginSpan() {
        this.number = -1;
    }

    public BulletLeadingMarginSpan(int number) {
        this.number = number;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        if (number != -1)
            return 20;

        return 16;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p,
                                  int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
        // This is called for each line of the paragraph, so the marker is drawn only on the line
        // where the span starts.
        if (((Spanned) text).getSpanStart(this) == start) {
            // The paint is shared with text drawing, so its style is saved here and restored after
            // the marker.
            Paint.Style style = p.getStyle();
            p.setStyle(Paint.Style.FILL);
            if (number != -1) {
                c.drawText(number + ".", x + dir, baseline, p);
            } else {
                c.drawText("•", x + dir, baseline, p);
            }

            p.setStyle(style);
        }
    }
}
