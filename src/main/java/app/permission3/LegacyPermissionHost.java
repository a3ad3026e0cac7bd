/*
 * Stands in below API 23, where PermissionHost's factories pick it for every kind of host. Because
 * shouldShowRationale is always false, PermissionHost.requestPermissions would take the direct
 * path, and that also throws. So no request call may reach this host; only getContext gives a
 * usable value.
 */
package app.permission3;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;

public class LegacyPermissionHost<T> extends PermissionHost<T> {

    public LegacyPermissionHost(@NonNull T host) {
        super(host);
    }

    @Override
    public void requestPermissionsDirect(int rationaleId, @NonNull String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        return false;
    }

    @Override
    public void requestPermissionsWithRationale(@NonNull String title,
                                                @NonNull String rationale,
                                                @NonNull String positiveButton,
                                                @StyleRes int theme,
                                                int rationaleId,
                                                @NonNull String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public Context getContext() {
        // The host type is tested in order: an Activity is itself the context, an AndroidX
        // Fragment gives getContext(), and a platform Fragment gives its activity. Any other type
        // throws.
        if (getHost() instanceof Activity) {
            return (Activity) getHost();
        } else if (getHost() instanceof Fragment) {
            return ((Fragment) getHost()).getContext();
        } else if (getHost() instanceof android.app.Fragment) {
            return ((android.app.Fragment) getHost()).getActivity();
        } else {
            throw new IllegalStateException("Unknown host: " + getHost());
        }
    }
}
