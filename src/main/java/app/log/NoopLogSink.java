/*
 * Default LogSink that discards messages, ignores flushes and reports logging as disabled.
 */
package app.log;

public class NoopLogSink implements LogFacade.LogSink {
    @Override
    public void log(String message) {
        // no-op
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void flush() {
        // no-op
    }
}
