/*
 * Deprecated hook whose single method receives a Context, the Glide instance and its Registry for
 * registering components.
 */
package app.glide.compat;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

@Deprecated
public interface RegistrationModule {

    void registerLegacy(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide,
                        @NonNull Registry registry);
}
