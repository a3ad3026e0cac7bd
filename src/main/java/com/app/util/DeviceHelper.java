package com.app.util;

import android.os.Build;

/**
 * The maker of this device, for the makers whose systems need their own handling.
 */
public class DeviceHelper {

    private static boolean madeBy(String... makers) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        for (String maker : makers) {
            if (manufacturer.equalsIgnoreCase(maker)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return madeBy("HUAWEI", "HONOR");
    }

    public static boolean isOppo() {
        return madeBy("OPPO", "realme", "OnePlus");
    }

    public static boolean isVivo() {
        return madeBy("vivo");
    }

    public static boolean isXiaomi() {
        return madeBy("Xiaomi", "Redmi");
    }

    /**
     * Systems whose own security manager can block the camera although Android reports it as
     * granted, so a granted camera is checked again.
     */
    public static boolean needStrictChecker() {
        return isOppo() || isVivo() || isXiaomi();
    }
}
