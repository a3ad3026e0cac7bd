package report.client;

import java.util.List;

/**
 * Hears the pushed events of the tags it subscribed to, on the main thread.
 */
public interface EventListener {
    /**
     * @param key    the tag, which is the events' type (e.g. "dialog")
     * @param events the events gathered since the last call, oldest first, as beans of the tag's type
     */
    void onEvent(String key, List events);

    /**
     * The connection's state: 0 closed, 1 open, 2 refused by the server.
     */
    void onStateChanged(int state);
}
