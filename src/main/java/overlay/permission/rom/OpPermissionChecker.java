package overlay.permission.rom;

import android.content.Context;

/**
 * OPPO's ColorOS's overlay permission: the app's system alert window operation, switched on in the
 * system's own page.
 */
public class OpPermissionChecker {

    public static boolean checkPermission(Context context) {
        return RomPermissionChecker.checkOverlayOp(context);
    }

    public static void requestPermission(Context context) {
        RomPermissionChecker.openSettings(context, RomPermissionChecker.page("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
    }
}
