package span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Text drawn on a rounded label: the background colour with its corner radius, the text colour,
 * and the space kept inside the label on the left and right, and above and below.
 */
public class RoundBackgroundSpan extends ReplacementSpan {
    private final int backgroundColor;
    private final float radius;
    private final int textColor;
    private final int paddingH;
    private final int paddingV;

    public RoundBackgroundSpan(int backgroundColor, float radius, int textColor, int paddingH, int paddingV) {
        this.backgroundColor = backgroundColor;
        this.radius = radius;
        this.textColor = textColor;
        this.paddingH = paddingH;
        this.paddingV = paddingV;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (paint.measureText(text, start, end) + 2 * paddingH);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        float width = paint.measureText(text, start, end) + 2 * paddingH;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        RectF rect = new RectF(x, y + metrics.ascent - paddingV, x + width, y + metrics.descent + paddingV);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + paddingH, y, paint);
        paint.setColor(color);
    }
}
