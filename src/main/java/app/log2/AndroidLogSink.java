/*
 * Process-wide logcat sink that writes through Log.println with the tag prefixed, and passes only
 * priorities at or above its level, WARN by default.
 */
package app.log2;

import android.util.Log;

public class AndroidLogSink implements LogSink {

    public static final AndroidLogSink INSTANCE = new AndroidLogSink();

    public String prefix = "unknown";

    public int level = Log.WARN;

    public static AndroidLogSink getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isLoggable(int level) {
        // With level WARN, an ERROR passes and an INFO does not.
        return this.level <= level;
    }

    public final String withPrefix(String tag) {
        return prefix != null ? (prefix + ":" + tag) : tag;
    }

    @Override
    public void w(String tag, String message) {
        printLog(Log.WARN, tag, message);
    }

    public final void printLog(int level, String tag, String message) {
        Log.println(level, withPrefix(tag), message);
    }
}
