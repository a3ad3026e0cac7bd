/*
 * Turns one log record into text: level letter, local date and time to the second, three-digit
 * milliseconds, thread name, tag and message on one line. A stack trace follows when a throwable
 * is given.
 */
package app.log5;

import android.text.format.Time;
import android.util.Log;

/**
 * 日志格式化
 */
public final class LogFormatter {

    public static final LogFormatter DEFAULT = new LogFormatter();

    /**
     * @param level     日志等级
     * @param thread    当前的线程
     * @param timestamp 时间戳
     * @param tag       TAG
     * @param message   消息主体
     * @param tr        异常堆栈
     * @return 格式化后的日志
     */
    public String format(int level, Thread thread, long timestamp, String tag, String message, Throwable tr) {
        // Millisecond part of the epoch time, e.g. 1234005 gives 5.
        long time = timestamp % 1000;
        final Time t = new Time();
        // Time works in whole seconds, so the milliseconds are added separately below.
        t.set(timestamp);

        final StringBuilder sb = new StringBuilder();
        sb.append(levelName(level)).append('/')
                .append(t.format("%Y-%m-%d %H:%M:%S"))
                .append('.');
        // Pads the milliseconds to three digits, e.g. 5 becomes "005" and 42 becomes "042".
        if (time < 10) {
            sb.append("00");
        } else if (time < 100) {
            sb.append('0');
        }

        sb.append(time).append(' ')
                .append('[');
        // A null thread is written as "N/A" instead of failing.
        if (thread == null)
            sb.append("N/A");
        else
            sb.append(thread.getName());
        sb.append(']')
                .append('[')
                .append(tag)
                .append(']')
                .append(' ')
                .append(message)
                .append('\n');
        // The trace goes after the message line under its own header, so records without a
        // throwable stay one line.
        if (tr != null) {
            sb.append("* Exception : \n");
            sb.append(Log.getStackTraceString(tr)).append('\n');
        }
        return sb.toString();
    }


    // 日志等级为位标志：1、2、4、8、16、32
    public final String levelName(int level) {
        // Only the six single flags have letters; any other value, including combined flags such
        // as 3, maps to "-".
        switch (level) {
            case 1:
                return "V";
            case 2:
                return "D";
            case 4:
                return "I";
            case 8:
                return "W";
            case 16:
                return "E";
            case 32:
                return "A";
            default:
                return "-";
        }
    }

}
