package app.bytes;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A timeout watched by a background thread: an operation calls enter() before it may block and
 * exit() after; if the timeout elapses in between, timedOut() runs on the watchdog thread (for
 * example to close the socket the operation is blocked on).
 */
public class AsyncTimeout extends Timeout {

    private static final ScheduledExecutorService WATCHDOG = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AsyncTimeout watchdog");
        thread.setDaemon(true);
        return thread;
    });

    // the token of the pending watch; a watch that fires after exit() finds another token
    private Object watch;
    private boolean timedOutFlag;

    public final void enter() {
        long nanos = timeoutNanos();
        if (nanos == 0) {
            return;
        }
        final Object token = new Object();
        synchronized (this) {
            if (watch != null) {
                throw new IllegalStateException("Unbalanced enter/exit");
            }
            watch = token;
            timedOutFlag = false;
        }
        WATCHDOG.schedule(() -> {
            synchronized (AsyncTimeout.this) {
                if (watch != token) {
                    return;
                }
                watch = null;
                timedOutFlag = true;
            }
            timedOut();
        }, nanos, TimeUnit.NANOSECONDS);
    }

    /**
     * Returns true if the timeout elapsed while the operation ran.
     */
    public final synchronized boolean exit() {
        watch = null;
        boolean result = timedOutFlag;
        timedOutFlag = false;
        return result;
    }

    /**
     * Returns cause, or a timeout exception wrapping it if the timeout elapsed.
     */
    public final IOException exit(IOException cause) {
        return exit() ? newTimeoutException(cause) : cause;
    }

    /**
     * Called on the watchdog thread when the timeout elapses.
     */
    public void timedOut() {
    }

    public IOException newTimeoutException(IOException cause) {
        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }
}
