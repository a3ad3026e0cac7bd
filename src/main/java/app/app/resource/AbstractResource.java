package app.resource;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import engine.Resource;
import engine.Initializable;

import common.ApiService;

import image.WebPresenter;

public abstract class AbstractResource<T extends Drawable> implements Resource<T>, Initializable {

    public final T drawable;

    public AbstractResource(T drawable) {
        this.drawable = ApiService.requireNonNull(drawable);
    }

    @NonNull
    @Override
    public final T get() {
        // When the drawable has a constant state, each caller gets a new instance, so bounds or
        // alpha set on one copy don't leak into the cached drawable. Without one, the same
        // instance is returned.
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return drawable;
        } else {
            return (T) constantState.newDrawable();
        }
    }

    @Override
    public void initialize() {
        // Only bitmap-backed drawables are prepared, so their bitmaps are ready before the first
        // draw. Other types are left as they are.
        Drawable target = drawable;
        if (target instanceof BitmapDrawable) {
            ((BitmapDrawable) target).getBitmap().prepareToDraw();
        } else if (target instanceof WebPresenter) {
            ((WebPresenter) target).getBitmap().prepareToDraw();
        }
    }
}
