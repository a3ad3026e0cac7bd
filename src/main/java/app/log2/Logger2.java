/*
 * Static warning helpers that check the shared sink's isLoggable(WARN) before formatting, so
 * nothing is formatted when warnings are filtered; the tag is either given or the class's simple
 * name.
 */
package app.log2;

import android.util.Log;

public class Logger2 {

    public static LogSink sink = AndroidLogSink.getInstance();

    //输入 format
    public static String format(String formatMsg, Object... arguments) {
        // A null Locale makes String.format apply no localization.
        return String.format(null, formatMsg, arguments);
    }

    public static void logWarn(Class<?> clazz, String format, Object... arguments){
        if (sink.isLoggable(Log.WARN)) {
            sink.w(tagOf(clazz), format(format, arguments));
        }
    }

    public static String tagOf(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    public static void logWarnWithTag(String tag, String format, Object... arguments){
        if (sink.isLoggable(Log.WARN)) {
            sink.w(tag, format(format, arguments));
        }
    }
}
