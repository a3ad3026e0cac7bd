package report.client;

/**
 * Keeps a short log of the connection's events.
 */
public interface LogFilter {
    void appendLog(String log);
}
