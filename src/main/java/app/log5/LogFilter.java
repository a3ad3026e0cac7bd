package app.log5;

/**
 * Whether a message of one level passes a logger's level mask.
 */
public interface LogFilter {
    LogFilter DEFAULT = (mask, level) -> (mask & level) != 0;

    boolean isLoggable(int mask, int level);
}
