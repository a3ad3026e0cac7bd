/*
 * Reads and writes string, long and int preferences in a private preferences file, falling back to
 * the default preferences if that lookup returns null. Each key gets the "wxop_" prefix and then
 * goes through HeaderEntry.encodeKey, so a value is found only by the same raw key and Context.
 * Writes use commit, which blocks until the value is stored.
 */
package app.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsHelper {
    public static SharedPreferences prefs;

    public static synchronized SharedPreferences getPrefs(Context ctx) {
        // Fetched again on every call and cached in the shared static field; mode 0 keeps the file
        // private to the app.
        prefs = ctx.getSharedPreferences(".mta-wxop", 0);
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        }
        return prefs;
    }

    public static void setString(Context context, String key, String val) {
        String encryptKey = HeaderEntry.encodeKey(context, "wxop_" + key);
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(encryptKey, val);
        editor.commit();
    }

    public static String getString2(Context context, String key, String defValue) {
        return getPrefs(context).getString(HeaderEntry.encodeKey(context, "wxop_" + key), defValue);
    }

    public static void setLong(Context context, String key, long val) {
        String encryptKey = HeaderEntry.encodeKey(context, "wxop_" + key);
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(encryptKey, val);
        editor.commit();
    }

    public static long getLong2(Context context, String key) {
        // A missing key reads as 0.
        return getPrefs(context).getLong(HeaderEntry.encodeKey(context, "wxop_" + key), 0);
    }

    public static void setInt(Context context, String key, int val) {
        String encryptKey = HeaderEntry.encodeKey(context, "wxop_" + key);
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(encryptKey, val);
        editor.commit();
    }

    public static int getInt2(Context context, String key, int defValue) {
        return getPrefs(context).getInt(HeaderEntry.encodeKey(context, "wxop_" + key), defValue);
    }
}
