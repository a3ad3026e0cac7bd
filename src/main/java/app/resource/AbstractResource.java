/*
 * Adapts a Drawable to Glide's Resource and Initializable interfaces, leaving size, class and
 * recycling to subclasses. The constructor rejects null, get() hands out fresh copies where it
 * can, and initialize() prepares the bitmap for drawing.
 */
package app.resource;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.Initializable;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public abstract class AbstractResource<T extends Drawable> implements Resource<T>, Initializable {

    public final T drawable;

    public AbstractResource(T drawable) {
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @NonNull
    @Override
    public final T get() {
        // A drawable with a constant state yields a new instance that shares that state, so
        // callers don't change each other's bounds or alpha. A drawable without one is returned as
        // the same instance.
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return drawable;
        } else {
            return (T) constantState.newDrawable();
        }
    }

    @Override
    public void initialize() {
        Drawable target = drawable;
        if (target instanceof BitmapDrawable) {
            ((BitmapDrawable) target).getBitmap().prepareToDraw();
        } else if (target instanceof GifDrawable) {
            ((GifDrawable) target).getFirstFrame().prepareToDraw();
        }
    }
}
