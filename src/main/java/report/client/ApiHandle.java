package report.client;

import java.util.List;

/**
 * What a connection reports to its owner.
 */
public interface ApiHandle extends LogFilter {
    /**
     * 0 closed, 1 open, 2 refused by the server.
     */
    void setState(int state);

    /**
     * Ids of received messages that the server is to be told about.
     */
    void addPendingIds(List<String> pendingIds);

    /**
     * One message as the server sent it.
     */
    void pushMessage(String msg);
}
