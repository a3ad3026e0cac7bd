package overlay.permission.rom;

import android.os.Build;

/**
 * The systems whose overlay permission has its own settings page: by the device's maker.
 */
public class RomPermissionConfig {

    private static boolean madeBy(String... makers) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        for (String maker : makers) {
            if (manufacturer.equalsIgnoreCase(maker)) {
                return true;
            }
        }
        return false;
    }

    /** OPPO's ColorOS (and its sister brands). */
    public static boolean isOp() {
        return madeBy("OPPO", "OnePlus", "realme");
    }

    public static boolean isSmartisan() {
        return madeBy("smartisan");
    }

    public static boolean isMeizu() {
        return madeBy("Meizu");
    }

    /** Xiaomi's MIUI. */
    public static boolean isRom() {
        return madeBy("Xiaomi", "Redmi");
    }

    public static boolean isHuawei() {
        return madeBy("HUAWEI", "HONOR");
    }
}
