/*
 * Adapts an AndroidX Fragment to the permission host API. The fragment's own request methods are
 * used, so the result is delivered to the fragment with rationaleId as its request code.
 */
package app.permission3;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentPermissionHost extends SupportPermissionRequester<Fragment> {

    public FragmentPermissionHost(@NonNull Fragment host) {
        super(host);
    }

    @Override
    public void requestPermissionsDirect(int rationaleId, @NonNull String... perms) {
        getHost().requestPermissions(perms, rationaleId);
    }


    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        return getHost().shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public Context getContext() {
        // getActivity is null while the fragment is detached, so the context can be null.
        return getHost().getActivity();
    }

    @Override
    public FragmentManager getFragmentManager() {
        // The child manager is used, so added fragments are owned by this fragment.
        return getHost().getChildFragmentManager();
    }
}
