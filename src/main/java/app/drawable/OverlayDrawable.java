/*
 * Wraps another drawable and adds two hooks: an OverlayCallback that is told of each draw and each
 * visibility change, and an optional overlay drawable painted over the wrapped one within the same
 * bounds. It reports no intrinsic size, so its size comes only from the bounds it is given.
 */
package app.drawable;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import android.graphics.drawable.DrawableWrapper;
import graphics.Overlay;
import graphics.OverlayCallback;

public class OverlayDrawable extends DrawableWrapper implements Overlay {

    public OverlayCallback callback;
    public Drawable overlay = null;

    public OverlayDrawable(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void setCallback(OverlayCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("WrongCall")
    @Override
    public void draw(Canvas canvas) {
        // While invisible, nothing runs, not even the callback. Otherwise the callback fires
        // first, then the wrapped drawable draws, then the overlay draws on top.
        if(!isVisible()) return;

        OverlayCallback callback = this.callback;
        if(callback != null) {
            callback.onDraw();
        }

        super.draw(canvas);

        if(overlay != null) {
            overlay.setBounds(getBounds());
            overlay.draw(canvas);
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        OverlayCallback callback = this.callback;
        if(callback != null) {
            callback.onVisibilityChanged(visible);
        }

        return super.setVisible(visible, restart);
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    @Override
    public int getIntrinsicWidth() {
        return -1;
    }
}
