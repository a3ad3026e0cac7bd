/*
 * Writes info and debug messages to android.util.Log only while the public enabled flag is true;
 * String.valueOf turns a null message into the text null.
 */
package logging;

import android.util.Log;

/**
 * The LAN discovery's log: to android.util.Log while enabled.
 */
public final class Debug {
    public static boolean enabled = true;

    private Debug() {
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
