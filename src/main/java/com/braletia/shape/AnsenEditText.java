/*
 * Edit text whose shape background is built from its AnsenShape attributes once, at construction.
 */
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** Edit text with a shape background (see the AnsenShape attributes). */
public class AnsenEditText extends AppCompatEditText {

    public AnsenEditText(Context context) {
        this(context, null);
    }

    public AnsenEditText(Context context, AttributeSet attrs) {
        // The edit text style keeps the usual edit text look when the layout names no style.
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public AnsenEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper applies the background inside its constructor and is not kept, so this view
        // has no way to rebuild it.
        new ShapeHelper(this, attrs);
    }
}
