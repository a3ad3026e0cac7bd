package app.util;

/**
 * Checks on what the device-report service answers.
 */
public final class ReportUtils {

    private ReportUtils() {
    }

    /** A signature the service gives is hex text of whole bytes (e.g. "3fa0"); anything else does not verify. */
    public static boolean verifySignature(String signature) {
        return signature != null && !signature.isEmpty() && signature.length() % 2 == 0 && signature.matches("[0-9a-fA-F]+");
    }
}
