/*
 * Glide resource for any Drawable; it is created through of(), which maps null to null.
 */
package app.resource;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

public final class DrawableResource extends AbstractResource<Drawable> {

    @Nullable
    public static Resource<Drawable> of(@Nullable Drawable drawable) {
        return drawable != null ? new DrawableResource(drawable) : null;
    }

    public DrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize() {
        // Estimates 4 bytes per pixel, so 100 by 50 gives 20000. An intrinsic size of -1 can make
        // the product negative or very small, for example -1 by 100 gives -400, so the result is
        // floored at 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @NonNull
    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public void recycle() {
    }
}
