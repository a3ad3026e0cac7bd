/*
 * An AsyncTimeout bound to one socket: when the timeout fires, it closes the socket, and it
 * reports timeouts as SocketTimeoutException. Close failures are logged, not thrown.
 */
package app.bytes;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class SocketTimeout extends AsyncTimeout{
    public final Socket socket;

    public SocketTimeout(Socket socket) {
        super();
        this.socket = socket;
    }

    @Override
    public void timedOut() {
        try {
            // Closing the socket makes any thread blocked in its I/O fail with a SocketException.
            socket.close();
        } catch (Exception e) {
            Main.getLogger().log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError e) {
            // An AssertionError is rethrown unless AssertionHelper.isIgnorable accepts it; an
            // ignorable one is only logged.
            if (!AssertionHelper.isIgnorable(e)) {
                throw e;
            }

            Main.getLogger().log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        }
    }

    @Override
    public IOException newTimeoutException(IOException cause) {
        // The message is always "timeout", and the cause is attached only when it is non-null.
        final SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        if (cause != null) {
            socketTimeoutException.initCause(cause);
        }
        return socketTimeoutException;
    }
}
