package overlay.permission.rom;

import android.content.Context;

/**
 * Huawei's EMUI's overlay permission: the app's system alert window operation, switched on in the
 * system's own page.
 */
public class HuaweiPermissionChecker {

    public static boolean checkPermission(Context context) {
        return RomPermissionChecker.checkOverlayOp(context);
    }

    public static void requestPermission(Context context) {
        RomPermissionChecker.openSettings(context, RomPermissionChecker.page("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
    }
}
