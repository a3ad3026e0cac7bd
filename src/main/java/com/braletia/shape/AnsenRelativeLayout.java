package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout drawing its own shape background (see the AnsenShape attributes). Setters store
 * the new values; Df0() applies them.
 */
public class AnsenRelativeLayout extends RelativeLayout {
    private final ShapeHelper shape;

    public AnsenRelativeLayout(Context context) {
        this(context, null);
    }

    public AnsenRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnsenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shape = new ShapeHelper(this, attrs);
    }

    public void setSolidColor(int color) {
        shape.setSolidColor(color);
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
}
