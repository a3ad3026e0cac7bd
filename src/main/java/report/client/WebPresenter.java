package report.client;

/**
 * A connection to the server that pushes messages.
 */
public interface WebPresenter {
    void setCallback(ApiHandle callback);

    /**
     * Opens the connection to url; false when url is not usable.
     */
    boolean open(String url);

    /**
     * Opens the last url again if the connection dropped.
     */
    void connect();

    boolean isRunning();

    boolean isConnected();

    void send(String message);

    /**
     * Closes the connection; connect() opens it again.
     */
    void stop();

    /**
     * Closes the connection for good.
     */
    void release();
}
