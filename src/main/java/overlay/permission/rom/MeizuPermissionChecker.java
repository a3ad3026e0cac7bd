package overlay.permission.rom;

import android.content.Context;

/**
 * Meizu's Flyme's overlay permission: the app's system alert window operation, switched on in the
 * system's own page.
 */
public class MeizuPermissionChecker {

    public static boolean checkPermission(Context context) {
        return RomPermissionChecker.checkOverlayOp(context);
    }

    public static void requestPermission(Context context) {
        RomPermissionChecker.openSettings(context, RomPermissionChecker.page("com.meizu.safe", "com.meizu.safe.security.AppSecActivity"));
    }
}
