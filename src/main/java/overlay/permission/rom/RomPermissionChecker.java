package overlay.permission.rom;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

/**
 * MIUI's overlay permission, and the parts the systems' checkers share: the permission is the
 * app's "system alert window" operation, and each system has its own page to switch it on.
 */
public class RomPermissionChecker {

    /** Whether the app's system alert window operation is allowed. */
    static boolean checkOverlayOp(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return true;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Opens the first of the system's pages that exists; the app's details page when none does.
     */
    static void openSettings(Context context, Intent... pages) {
        for (Intent page : pages) {
            page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (page.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(page);
                return;
            }
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(details);
        } catch (Exception e) {
            Log.e("FloatPermission", Log.getStackTraceString(e));
        }
    }

    static Intent page(String packageName, String className) {
        return new Intent().setComponent(new ComponentName(packageName, className));
    }

    public static boolean checkPermission(Context context) {
        return checkOverlayOp(context);
    }

    public static void requestPermission(Context context) {
        Intent miui = new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", context.getPackageName());
        openSettings(context, miui);
    }
}
