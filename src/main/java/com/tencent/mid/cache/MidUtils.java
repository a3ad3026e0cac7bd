package com.tencent.mid.cache;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Helpers of the device id (mid) store: what counts as a mid, how entries are encoded where they
 * are kept, and the device's IMEI and MAC address where the app may read them.
 */
public final class MidUtils {

    private MidUtils() {
    }

    public static boolean isValidString(String text) {
        return text != null && text.trim().length() != 0;
    }

    /** A mid is 40 hex digits; "0" (none yet) is not one. */
    public static boolean isValidMid(String mid) {
        return mid != null && mid.matches("[0-9a-f]{40}");
    }

    /** Puts value under key unless it is blank. */
    public static void putJson(JSONObject json, String key, String value) throws JSONException {
        if (isValidString(value)) {
            json.put(key, value);
        }
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Null for null or what is not Base64. */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static boolean granted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The IMEI, or null when the app may not read the phone's state or the phone has none. */
    public static String getImei(Context context) {
        if (!granted(context, Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getImei();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The Wi-Fi MAC address, or null when the app may not read the Wi-Fi state. */
    public static String getMacAddress(Context context) {
        if (!granted(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return null;
        }
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null || manager.getConnectionInfo() == null ? null : manager.getConnectionInfo().getMacAddress();
    }
}
