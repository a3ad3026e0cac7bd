package util;

import android.os.SystemClock;

/**
 * Tells a second tap within half a second of the last from a new one.
 */
public class ClickGuard {
    private static final long INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
