package com.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line text that scrolls as a marquee without needing the focus; setFocused(false) stops
 * the scrolling (e.g. when the view leaves the window).
 */
public class MarqueeTextView extends AppCompatTextView {
    private boolean focused = true;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        // the marquee starts and stops with the (pretended) focus
        setSelected(focused);
    }

    @Override
    public boolean isFocused() {
        return focused;
    }
}
