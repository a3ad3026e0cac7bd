package business;

import android.content.Context;

import device.check.PermissionChecker;

/**
 * Checks a permission the strict way, through device.check.PermissionChecker: the camera or the
 * microphone counts as granted only when it really opens.
 */
public class PermissionBusiness {

    public boolean checkPermission(Context context, String permission) {
        return new PermissionChecker().checkPermission(context, permission);
    }
}
