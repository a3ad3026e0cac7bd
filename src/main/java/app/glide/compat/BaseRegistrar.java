package app.glide.compat;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.rR8_2;

public abstract class BaseRegistrar implements RegistrationModule {

    /**
     * Left empty so subclasses need not implement this callback.
     */
    @Override
    public void registerLegacy(@NonNull Context context, @NonNull com.bumptech.glide.Ni2_2 glide,
                               @NonNull rR8_2 registry) {

    }
}
