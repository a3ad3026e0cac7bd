/*
 * Static entry point that forwards log, flush and isEnabled calls to one shared LogSink, falling
 * back to a NoopLogSink when none has been assigned.
 */
package app.log;

public class LogFacade {

    public interface LogSink {
        void log(String message);

        boolean isEnabled();

        void flush();
    }

    static {
        new UtilityHolder();
    }

    public static volatile LogSink sink = null;

    public static void log(String message) {
        getSink().log(message);
    }

    /**
     * Double-checked lazy default: the volatile field plus the class lock mean concurrent first
     * callers install only one NoopLogSink, and a sink assigned beforehand is kept.
     */
    public static LogSink getSink() {
        if (sink == null) {
            synchronized (LogFacade.class) {
                if (sink == null) {
                    sink = new NoopLogSink();
                }
            }
        }
        return sink;
    }

    public static void flush() {
        getSink().flush();
    }

    public static boolean isEnabled() {
        return getSink().isEnabled();
    }

    public static final class UtilityHolder {
        public UtilityHolder() {
        }
    }
}
