package app.bytes;

import java.util.concurrent.TimeUnit;

/**
 * How long an operation may wait. A zero timeout waits for ever.
 */
public class Timeout {

    /**
     * A timeout that never expires and cannot be changed.
     */
    public static final Timeout NONE = new Timeout() {
        @Override
        public Timeout timeout(long timeout, TimeUnit unit) {
            return this;
        }
    };

    private long timeoutNanos;

    public Timeout timeout(long timeout, TimeUnit unit) {
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout < 0: " + timeout);
        }
        timeoutNanos = unit.toNanos(timeout);
        return this;
    }

    public long timeoutNanos() {
        return timeoutNanos;
    }
}
