/*
 * Fetches one red packet by string id and answers through the callback.
 */
package app.api2;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;

public interface RedPacketApi {
    void fetchRedPacket(String id, RequestDataCallback<RedPacket> callback);
}
