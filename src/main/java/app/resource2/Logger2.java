/*
 * Static logging entry points whose bodies are empty, so calls return without recording anything.
 */
package app.resource2;

public final class Logger2 {

    public static void reset() {

    }

    public static void debug(String message) {
    }

    public static void info(String message, Object arg1) {
    }

    public static void format(String message, Object arg1, Object arg2, Object arg3) {
    }
}
