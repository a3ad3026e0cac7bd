// Stand-in for MNProgressHUD's progress wheel (com.maning.mndialoglibrary), which no registry
// serves: a faint rim circle with an arc that turns round it once EO6() starts it.
package com.maning.mndialoglibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MProgressWheel extends View {
    private static final float SWEEP = 100f;
    private static final float DEGREES_PER_FRAME = 8f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;
    private boolean spinning;

    public MProgressWheel(Context context) {
        this(context, null);
    }

    public MProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        rimPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setBarWidth(int width) {
        barPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }

    public void setRimWidth(int width) {
        rimPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Starts the turning. */
    public void EO6() {
        spinning = true;
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = Math.max(barPaint.getStrokeWidth(), rimPaint.getStrokeWidth()) / 2 + 1;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        if (rimPaint.getStrokeWidth() > 0) {
            canvas.drawArc(bounds, 0, 360, false, rimPaint);
        }
        canvas.drawArc(bounds, angle - 90, SWEEP, false, barPaint);
        if (spinning) {
            // The arc moves a fixed 8 degrees per drawn frame, so its speed follows the frame
            // rate, and its length stays 100 degrees, while the library's wheel moves by elapsed
            // time and its arc grows and shrinks.
            angle = (angle + DEGREES_PER_FRAME) % 360;
            postInvalidateOnAnimation();
        }
    }
}
