/*
 * Reports a permission request's outcome: granted, partly denied, or a required permission
 * refused.
 */
package app.permission2;

import java.util.List;

public interface PermissionCallback {
    void onPermissionsDenied(int requestCode, List<PermissionItem> list);

    void onForceDenied(int requestCode);

    void onPermissionsGranted(int requestCode);
}
