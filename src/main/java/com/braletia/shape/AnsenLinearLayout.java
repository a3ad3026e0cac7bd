package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** LinearLayout drawing its own shape background (see the AnsenShape attributes). */
public class AnsenLinearLayout extends LinearLayout {
    private final ShapeHelper shape;

    public AnsenLinearLayout(Context context) {
        this(context, null);
    }

    public AnsenLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnsenLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shape = new ShapeHelper(this, attrs);
    }

    /** Rebuilds the background from the current values. */
    public void Df0() {
        shape.refresh();
    }
}
