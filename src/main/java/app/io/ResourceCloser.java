/*
 * Closes a resource so that a failure during close never replaces an exception that is already
 * being reported.
 */
package app.io;

import java.io.Closeable;
import java.io.IOException;

import app.exceptions.ExceptionUtil;

/**
 * Helper for closing a resource while preserving the primary exception.
 */
public final class ResourceCloser {

    public static final void closeSuppressed(Closeable closeable, Throwable primary) throws IOException {
        if (closeable == null) {
            return;
        }
        if (primary == null) {
            closeable.close();
            return;
        }
        // Any Throwable from close, errors included, is caught and attached to primary, so this
        // method returns normally and primary stays the exception to report.
        try {
            closeable.close();
        } catch (Throwable suppressed) {
            ExceptionUtil.addSuppressed(primary, suppressed);
        }
    }
}
