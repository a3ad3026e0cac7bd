package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ConstraintLayout drawing its own shape background (see the AnsenShape attributes). Setters
 * store the new values; Ni2() applies them.
 */
public class AnsenConstraintLayout extends ConstraintLayout {
    private final ShapeHelper shape;

    public AnsenConstraintLayout(Context context) {
        this(context, null);
    }

    public AnsenConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnsenConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shape = new ShapeHelper(this, attrs);
    }

    public void setSolidColor(int color) {
        shape.setSolidColor(color);
    }

    public void setStrokeColor(int color) {
        shape.setStrokeColor(color);
    }

    /** Width in pixels; 0 draws no stroke. */
    public void setStrokeWidth(int width) {
        shape.setStrokeWidth(width);
    }

    /** Rebuilds the background from the values set so far. */
    public void Ni2() {
        shape.refresh();
    }
}
