package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view drawing its own shape background (see the AnsenShape attributes). Setters store the
 * new values; Df0() applies them.
 */
public class AnsenTextView extends AppCompatTextView {
    private final ShapeHelper shape;

    public AnsenTextView(Context context) {
        this(context, null);
    }

    public AnsenTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AnsenTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shape = new ShapeHelper(this, attrs);
    }

    public void setSolidColor(int color) {
        shape.setSolidColor(color);
    }

    public void setStrokeColor(int color) {
        shape.setStrokeColor(color);
    }

    public void setStartColor(int color) {
        shape.setStartColor(color);
    }

    public void setEndColor(int color) {
        shape.setEndColor(color);
    }

    /** Rebuilds the background from the values set so far. */
    public void Df0() {
        shape.refresh();
    }

    /** Switches to the selected (or normal) look; refresh also rebuilds the background. */
    public void Ni2(boolean selected, boolean refresh) {
        setSelected(selected);
        if (refresh) {
            Df0();
        }
    }
}
