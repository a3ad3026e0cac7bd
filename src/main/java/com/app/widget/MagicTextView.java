/*
 * Outlines the text under its normal fill when stroke_width is above zero. The layout is drawn
 * once with the view's own paint set to stroke in stroke_color, then the usual TextView pass fills
 * the glyphs over it.
 */
package com.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.base.R;

/**
 * Text view that outlines its glyphs (stroke_color, stroke_width) under the normal fill, so a
 * number stays readable over a busy animation.
 */
public class MagicTextView extends AppCompatTextView {
    private int strokeColor;
    private float strokeWidth;

    public MagicTextView(Context context) {
        this(context, null);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MagicTextView);
        strokeColor = a.getColor(R.styleable.MagicTextView_stroke_color, 0);
        // A missing stroke_width gives 0, which turns the outline pass off.
        strokeWidth = a.getDimension(R.styleable.MagicTextView_stroke_width, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // getLayout stays null until the view has been measured, so nothing is outlined before
        // then.
        if (strokeWidth > 0 && layout != null) {
            TextPaint paint = getPaint();
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            // Layout.draw starts at the canvas origin, so the padding shift puts the outline where
            // the fill pass will draw.
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            // Style and width go back so the fill pass draws solid glyphs, covering the stroke's
            // inner half and leaving a rim around each glyph.
            paint.setStyle(style);
            paint.setStrokeWidth(width);
        }
        super.onDraw(canvas);
    }
}
