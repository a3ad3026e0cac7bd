/*
 * Measures the keyboard from the gap between the bottom of the window's visible frame and the
 * bottom of the root view on every layout pass. The listener is told only when the shown state
 * flips. The layout observer is added on attach and removed on detach.
 */
package com.braletia.chatinputau.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Tells when the soft keyboard comes up or goes down: the window's visible part then ends more
 * than 100 pixels above the screen's bottom, that gap being the keyboard's height.
 */
public class KeyboardLayout extends FrameLayout {
    /**
     * Gaps up to this many pixels, such as a navigation bar, do not count as a keyboard.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 100;

    public interface KeyboardListener {
        void onKeyboardChanged(boolean shown, int keyboardHeight);
    }

    public KeyboardListener listener;
    public boolean keyboardShown;
    private final Rect visible = new Rect();

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            getWindowVisibleDisplayFrame(visible);
            // For example, a 2000 px root with the visible frame ending at 1200 gives 800, so the
            // keyboard is shown and 800 tall.
            int height = getRootView().getHeight() - visible.bottom;
            boolean shown = height > MIN_KEYBOARD_HEIGHT;
            // Height changes while the keyboard stays up are not reported.
            if (shown != keyboardShown) {
                keyboardShown = shown;
                if (listener != null) {
                    // A hidden keyboard is always reported with height 0.
                    listener.onKeyboardChanged(shown, shown ? height : 0);
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }
}
