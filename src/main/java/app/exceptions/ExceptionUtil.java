package app.exceptions;

public final class ExceptionUtil {

    private ExceptionUtil() {
    }

    /**
     * Attaches suppressed to primary, unless they are the same throwable.
     */
    public static void addSuppressed(Throwable primary, Throwable suppressed) {
        if (primary != suppressed) {
            primary.addSuppressed(suppressed);
        }
    }
}
