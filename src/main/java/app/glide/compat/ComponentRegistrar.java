/*
 * Deprecated hook with one method, which receives a Context and Glide's GlideBuilder to configure.
 */
package app.glide.compat;

import android.content.Context;

import androidx.annotation.NonNull;

@Deprecated
public interface ComponentRegistrar {

    void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder registry);
}
