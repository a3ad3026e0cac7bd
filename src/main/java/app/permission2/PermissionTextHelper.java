/*
 * Maps an Android permission string to the short label the permission dialogs show for it, and
 * gives the label of the settings entry that holds the app's permissions.
 */
package app.permission2;

import android.Manifest;

/**
 * The names the permission dialogs show.
 */
public class PermissionTextHelper {

    /**
     * The fine and coarse location permissions share one label, as do read and write storage; a
     * permission not listed here, or null, comes back unchanged.
     */
    public String getPermissionName(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            return "相机";
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return "麦克风";
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return "位置";
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return "电话";
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            return "存储";
        }
        return permission;
    }

    /** The entry of the app's settings page that holds its permissions. */
    public String getSettingTitle() {
        return "权限";
    }
}
