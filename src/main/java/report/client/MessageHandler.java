package report.client;

/**
 * Takes the messages that MessageCenter delivers to it on the main thread.
 */
public interface MessageHandler {

    void handleMessage(int msg, Object data);
}
