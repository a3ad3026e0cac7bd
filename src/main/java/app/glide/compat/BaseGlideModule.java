/*
 * Abstract base that gives both Glide registration hooks empty bodies: isEnabled always returns
 * true, and registerComponents leaves the GlideBuilder untouched.
 */
package app.glide.compat;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class BaseGlideModule extends BaseRegistrar implements ComponentRegistrar {

    public boolean isEnabled() {
        return true;
    }

    @Override
    public void registerComponents(@NonNull Context context,
                                   @NonNull final com.bumptech.glide.GlideBuilder registry) {
    }
}
