/*
 * Provides static string get, put and remove over one private preferences file. Each call opens
 * the file through the given context, so no instance or setup is needed.
 */
package app.pay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the payment code keeps between runs, in its own preferences file.
 */
public class HeaderEntry {
    private static final String FILE = "alipay_pay_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background; the new value can be read back at once.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
