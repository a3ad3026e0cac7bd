package app.glide.compat;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.rR8_2;

@Deprecated
public interface RegistrationModule {

    /**
     * All three arguments are marked non-null; BaseRegistrar supplies an empty default.
     */
    void registerLegacy(@NonNull Context context, @NonNull com.bumptech.glide.Ni2_2 glide,
                        @NonNull rR8_2 registry);
}
