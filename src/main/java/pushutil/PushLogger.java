package pushutil;

import android.util.Log;

/**
 * The push channels' log; it writes only while debug is on.
 */
public final class PushLogger {
    public static boolean debug = false;

    private PushLogger() {
    }

    public static void log(String msg) {
        if (debug) {
            Log.d("push", String.valueOf(msg));
        }
    }
}
