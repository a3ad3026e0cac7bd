package app.permission3;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class PermissionHost<T> {

    private T host;

    public PermissionHost(@NonNull T host) {
        this.host = host;
    }

    /**
     * Creates a new {@link PermissionHost} for the given fragment.
     *
     * @param host the host that will make the permission requests and own the fragment manager.
     * @return the new {@link PermissionHost}.
     */
    @NonNull
    public static PermissionHost<Fragment> forFragment(Fragment host) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new LegacyPermissionHost<>(host);
        } else {
            return new FragmentPermissionHost(host);
        }
    }

    /**
     * Creates a new {@link PermissionHost} for the given activity.
     *
     * @param host the host that will make the permission requests and own the fragment manager.
     * @return the new {@link PermissionHost}.
     */
    @NonNull
    public static PermissionHost<? extends Activity> forActivity(Activity host) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new LegacyPermissionHost<>(host);
        } else if (host instanceof AppCompatActivity) {
        /* Activity 是支持 AppCompat 的 */
            return new AppCompatPermissionHost((AppCompatActivity) host);
        } else {
            return new ActivityPermissionHost(host);
        }
    }

    /**
     * Creates a new {@link PermissionHost} for the given native fragment.
     *
     * @param host the host that will make the permission requests and own the fragment manager.
     * @return the new {@link PermissionHost}.
     */
    @NonNull
    public static PermissionHost<android.app.Fragment> forNativeFragment(android.app.Fragment host) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new LegacyPermissionHost<>(host);
        } else {
            return new NativeFragmentPermissionHost(host);
        }
    }


    public abstract void requestPermissionsDirect(int rationaleId, @NonNull String... perms);

    public abstract boolean shouldShowRationale(@NonNull String perm);

    public abstract void requestPermissionsWithRationale(@NonNull String title,
                                                         @NonNull String rationale,
                                                         @NonNull String positiveButton,
                                                         @StyleRes int theme,
                                                         int rationaleId,
                                                         @NonNull String... perms);

    public final boolean anyShouldShowRationale(@NonNull String... perms) {
        for (String perm : perms) {
            if (shouldShowRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public T getHost() {
        return host;
    }

    /**
     * Ask for a set of permissions, showing rationale if appropriate.
     *
     * @param title          the title of the request permission rationale.
     * @param rationale      a message explaining why this permission is needed.
     * @param positiveButton a custom string for positive button.
     * @param theme          a custom dialog theme.
     * @param rationaleId    the request code related to this request.
     * @param perms          a set of permissions to be requested.
     * @see #requestPermissionsDirect(int, String...) if you want to request without rationale.
     */
    public void requestPermissions(@NonNull String title,
                                   @NonNull String rationale,
                                   @NonNull String positiveButton,
                                   @StyleRes int theme,
                                   int rationaleId,
                                   @NonNull String... perms) {
        if (anyShouldShowRationale(perms) && !TextUtils.isEmpty(title)) {
            /*
             * 用户之前拒绝过这个权限
             */
            Log.i("devtrace", "用户之前拒绝过这个权限");
            requestPermissionsWithRationale(title, rationale, positiveButton, theme, rationaleId,
                    perms);
        } else {
            /*
             * 直接请求权限
             */
            Log.i("devtrace", "directRequestPermissions");
            requestPermissionsDirect(rationaleId, perms);
        }
    }

    public abstract Context getContext();
}
