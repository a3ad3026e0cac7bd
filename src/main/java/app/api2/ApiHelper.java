/*
 * Static helper that returns the default token; the receiver argument is never read.
 */
package app.api2;

public final class ApiHelper {
    public static String getDefaultToken(MiscApi receiver) {
        return "";
    }
}
