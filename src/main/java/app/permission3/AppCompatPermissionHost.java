/*
 * Adapts an AppCompatActivity to the permission host API. Requests and rationale checks go through
 * ActivityCompat with rationaleId as the request code, and each call writes a "devtrace" log line.
 */
package app.permission3;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

public class AppCompatPermissionHost extends SupportPermissionRequester<AppCompatActivity> {

    public AppCompatPermissionHost(AppCompatActivity host) {
        super(host);
    }

    @Override
    public void requestPermissionsDirect(int rationaleId, @NonNull String... perms) {
        Log.i("devtrace", "正常请求权限");
        ActivityCompat.requestPermissions(getHost(), perms, rationaleId);
    }

    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        Log.i("devtrace", "shouldShowRequestPermissionRationale");
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
    }

    @Override
    public Context getContext() {
        return getHost();
    }

    @Override
    public FragmentManager getFragmentManager() {
        // The support FragmentManager is returned here, which is what separates this host from
        // ActivityPermissionHost.
        return getHost().getSupportFragmentManager();
    }
}
