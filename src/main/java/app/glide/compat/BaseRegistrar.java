/*
 * Abstract base that gives RegistrationModule an empty registerLegacy, so subclasses override it
 * only when they need to add to Glide's Registry.
 */
package app.glide.compat;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

public abstract class BaseRegistrar implements RegistrationModule {

    @Override
    public void registerLegacy(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide,
                               @NonNull Registry registry) {

    }
}
