/*
 * Base class for log sinks: println drops a record when the logger is disabled or
 * LogFilter.DEFAULT rejects it, and otherwise passes it to the subclass's write. Threshold,
 * enabled flag and formatter are public mutable fields that both constructors set through the
 * setters; level and enabled are volatile, so println sees changes made on another thread.
 */
package app.log5;

/**
 * 日志组件抽象实现
 */
public abstract class AbstractLogger {


    public volatile int level = LogLevel.DEFAULT;

    public volatile boolean enabled = true;

    public LogFormatter formatter = LogFormatter.DEFAULT;

    public void setLevel(int level) {
        this.level = level;
    }

    public LogFormatter getFormatter() {
        return formatter;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Defaults to LogLevel.DEFAULT, enabled, and the shared default formatter.
     */
    public AbstractLogger() {
        this(LogLevel.DEFAULT, true, LogFormatter.DEFAULT);
    }


    public void setFormatter(LogFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * println calls this only after both of its checks pass.
     */
    public abstract void write(int level, Thread thread, long timestamp, String tag, String message, Throwable tr);

    public void println(int level, Thread thread, long timestamp, String tag, String message, Throwable e) {
        if (!isEnabled()) return;
        // Argument order matters: this logger's threshold first, then the record's level.
        if (!LogFilter.DEFAULT.isLoggable(this.level, level)) return;

        write(level, thread, timestamp, tag, message, e);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public AbstractLogger(int level, boolean enable, LogFormatter formatter) {
        setLevel(level);
        setEnabled(enable);
        setFormatter(formatter);
    }


}
