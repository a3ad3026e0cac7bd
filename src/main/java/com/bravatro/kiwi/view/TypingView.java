/*
 * Draws three dots that light up one after another. showTyping sets the first dot and posts the
 * step runnable, which moves to the next dot every 300 ms and posts itself again. start stops the
 * runnable and hides the view. The runnable is removed on detach and posted again on attach only
 * while activeDot marks typing.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Three dots under a chat bubble that pulse in turn while the partner is typing.
 */
public class TypingView extends View {
    private static final long STEP_MS = 300;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The dot drawn full, 0 to 2; -1 when not typing. */
    public int activeDot = -1;

    public TypingView(Context context) {
        this(context, null);
    }

    public TypingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Shows the dots and pulses them until start is called. */
    public void showTyping() {
        setVisibility(VISIBLE);
        // Removing any pending step first keeps a repeated call from running two loops at once,
        // which would double the speed.
        removeCallbacks(step);
        activeDot = 0;
        postDelayed(step, STEP_MS);
        invalidate();
    }

    /** Starts from rest: no typing shown. */
    public void start() {
        removeCallbacks(step);
        activeDot = -1;
        setVisibility(GONE);
    }

    public boolean isTyping() {
        return activeDot >= 0;
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Steps through 0, 1, 2 and back to 0.
            activeDot = (activeDot + 1) % 3;
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After the view is attached again the pulsing resumes only if it was typing. A stopped
        // view stays still.
        if (isTyping()) {
            removeCallbacks(step);
            postDelayed(step, STEP_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this removal the runnable would go on posting itself after the view has left the
        // window.
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a width of 90 and a height of 20, the radius is min(10, 10) = 10 and the gap is 30,
        // which puts the centres at x = 15, 45 and 75.
        float radius = Math.min(getHeight() / 2f, getWidth() / 9f);
        float gap = getWidth() / 3f;
        int color = paint.getColor();
        for (int i = 0; i < 3; i++) {
            // Only the dot at activeDot is drawn fully opaque. When activeDot is -1 all three are
            // drawn dim.
            paint.setAlpha(i == activeDot ? 255 : 110);
            canvas.drawCircle(gap / 2 + gap * i, getHeight() / 2f, radius, paint);
        }
        paint.setColor(color);
    }
}
