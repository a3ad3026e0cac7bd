package guard;

import android.os.SystemClock;

/**
 * Drops taps that come too soon after the last one.
 */
public class ClickGuard {
    private static final long FAST_CLICK_MS = 1000;
    private static final long TOO_FAST_MS = 500;

    private static long lastClick;
    private static long lastOperation;

    /** True for a tap within a second of the last tap that was let through. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < FAST_CLICK_MS) {
            return true;
        }
        lastClick = now;
        return false;
    }

    /** True for an operation within half a second of the last one that was let through. */
    public static synchronized boolean isTooFast() {
        long now = SystemClock.elapsedRealtime();
        if (lastOperation != 0 && now - lastOperation < TOO_FAST_MS) {
            return true;
        }
        lastOperation = now;
        return false;
    }
}
