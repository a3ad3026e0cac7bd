/*
 * Adapts a platform android.app.Fragment to the permission host API. The request and rationale
 * methods exist only from API 23, and the lint warning is suppressed because
 * PermissionHost.forNativeFragment builds this class only at M or above.
 */
package app.permission3;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public class NativeFragmentPermissionHost extends PermissionRequester<Fragment> {

    public NativeFragmentPermissionHost(@NonNull Fragment host) {
        super(host);
    }

    @Override
    @SuppressLint("NewApi")
    public void requestPermissionsDirect(int rationaleId, @NonNull String... perms) {
        getHost().requestPermissions(perms, rationaleId);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean shouldShowRationale(@NonNull String perm) {
        return getHost().shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public Context getContext() {
        // getActivity is null while the fragment is detached, so the context can be null.
        return getHost().getActivity();
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public FragmentManager getFragmentManager() {
        // getChildFragmentManager on a platform Fragment exists only from API 17, as the
        // annotation states.
        return getHost().getChildFragmentManager();
    }
}
