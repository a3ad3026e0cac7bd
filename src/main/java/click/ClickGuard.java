package click;

/**
 * Drops a second tap that follows the first within half a second.
 */
public final class ClickGuard {
    private static final long INTERVAL = 500;
    private static long lastClickTime;

    private ClickGuard() {
    }

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL && now >= lastClickTime) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
