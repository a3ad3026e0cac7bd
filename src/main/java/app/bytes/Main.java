package app.bytes;

import java.util.logging.Logger;

/**
 * Entry point of the byte I/O package; holds the logger its classes report to.
 */
public final class Main {
    private static final Logger LOGGER = Logger.getLogger(Main.class.getName());

    public static Logger getLogger() {
        return LOGGER;
    }
}
