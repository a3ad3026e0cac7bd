package app.bytes;

public final class AssertionHelper {

    /**
     * Some Android versions throw an AssertionError wrapping "getsockname failed" when a socket
     * that is already broken is closed; such an error is harmless.
     */
    public static boolean isIgnorable(AssertionError e) {
        return e.getCause() != null && e.getMessage() != null && e.getMessage().contains("getsockname failed");
    }
}
