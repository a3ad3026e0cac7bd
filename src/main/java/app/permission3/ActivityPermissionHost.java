/*
 * Adapts a platform Activity to the permission host API. Requests and rationale checks go through
 * ActivityCompat, and rationaleId is used as the request code, so the result comes back to that
 * activity's permission callback.
 */
package app.permission3;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

public class ActivityPermissionHost extends PermissionRequester<Activity> {

    public ActivityPermissionHost(Activity host) {
        super(host);
    }

    @Override
    public void requestPermissionsDirect(int rationaleId, @NonNull String... perms) {
        ActivityCompat.requestPermissions(getHost(), perms, rationaleId);
    }

    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
    }

    @Override
    public Context getContext() {
        return getHost();
    }

    @Override
    public FragmentManager getFragmentManager() {
        // This returns the platform FragmentManager, not the AndroidX one.
        return getHost().getFragmentManager();
    }
}
