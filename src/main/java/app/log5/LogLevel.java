package app.log5;

/**
 * A logger's level: the mask of the level flags it writes (1 V, 2 D, 4 I, 8 W, 16 E, 32 A, as
 * LogFormatter names them).
 */
public final class LogLevel {
    /** Every level. */
    public static final int DEFAULT = 1 | 2 | 4 | 8 | 16 | 32;

    private LogLevel() {
    }
}
