/*
 * Checks and requests the permission to draw over other apps. Below Android 6.0 it picks a
 * vendor-specific checker, and from 6.0 on it uses the platform overlay settings.
 * requestPermission and checkOverlayPermission consult the OP checker before any version test. The
 * platform API is reached by reflection on Settings, and the request and check paths catch and log
 * failures instead of throwing them.
 */
package overlay.permission;

import overlay.permission.rom.HuaweiPermissionChecker;
import overlay.permission.rom.MeizuPermissionChecker;
import overlay.permission.rom.OpPermissionChecker;
import overlay.permission.rom.RomPermissionChecker;
import overlay.permission.rom.RomPermissionConfig;
import overlay.permission.rom.SmartisanPermissionChecker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatWindowPermission {

    /**
     * Opens the system overlay permission settings for this app.
     */
    public static void startOverlaySettings(Context context) throws NoSuchFieldException, IllegalAccessException {
        // Reads the action constant by reflection; a missing field or an access failure reaches
        // the caller as the declared checked exceptions.
        Field declaredField = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        String action = declaredField.get(null).toString();
        Intent intent = new Intent(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    public final void requestPermission(Context context) {
        // On pre-6.0 devices that are not OP nothing happens here; requestPermissionLegacy covers
        // those.
        if (RomPermissionConfig.isOp()) {
            OpPermissionChecker.requestPermission(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                startOverlaySettings(context);
            } catch (Exception e) {
                Log.e("FloatPermission", Log.getStackTraceString(e));
            }
        }
    }

    public final boolean checkOpPermission(Context context) {
        return OpPermissionChecker.checkPermission(context);
    }

    public final boolean checkSmartisanPermission(Context context) {
        return SmartisanPermissionChecker.checkPermission(context);
    }

    public final boolean checkMeizuPermission(Context context) {
        return MeizuPermissionChecker.checkPermission(context);
    }

    public boolean checkPermission(Context context) {
        // Vendor checkers apply only below 6.0 and are tried in this order, so the first matching
        // ROM wins; an unmatched ROM or any newer device falls through to the overlay check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomPermissionConfig.isSmartisan()) {
                return checkSmartisanPermission(context);
            } else if (RomPermissionConfig.isOp()) {
                return checkOpPermission(context);
            } else if (RomPermissionConfig.isMeizu()) {
                return checkMeizuPermission(context);
            } else if (RomPermissionConfig.isRom()) {
                return checkRomPermission(context);
            } else if (RomPermissionConfig.isHuawei()) {
                return checkHuaweiPermission(context);
            }
        }
        // Example: SDK 22 on an unmatched ROM ends here and gets true; SDK 23 on any non-OP ROM
        // gets the platform canDrawOverlays answer.
        return checkOverlayPermission(context);
    }

    public final boolean checkRomPermission(Context context) {
        return RomPermissionChecker.checkPermission(context);
    }

    public final boolean checkHuaweiPermission(Context context) {
        return HuaweiPermissionChecker.checkPermission(context);
    }

    public final boolean checkOverlayPermission(Context context) {
        if (RomPermissionConfig.isOp()) {
            return checkOpPermission(context);
        }

        // Starts as true, so a pre-6.0 device with no vendor match counts as granted, and a failed
        // reflective call also leaves it true.
        Boolean result = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Log.e("", Log.getStackTraceString(e));
            }

        }
        return result;
    }

    public void requestPermissionLegacy(Context context) {
        // Follows checkPermission's vendor order below 6.0; a pre-6.0 device that matches none
        // gets no request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomPermissionConfig.isSmartisan()) {
                SmartisanPermissionChecker.requestPermission(context);
            } else if (RomPermissionConfig.isOp()) {
                OpPermissionChecker.requestPermission(context);
            } else if (RomPermissionConfig.isMeizu()) {
                MeizuPermissionChecker.requestPermission(context);
            } else if (RomPermissionConfig.isRom()) {
                RomPermissionChecker.requestPermission(context);
            } else if (RomPermissionConfig.isHuawei()) {
                HuaweiPermissionChecker.requestPermission(context);
            }
        } else {
            // From 6.0 on it delegates, so OP devices still use their own request and other
            // devices open the overlay settings.
            requestPermission(context);
        }
    }
}
