/*
 * Fetches one red packet's details with a GET to /api/red_packets/detail, the URL built through
 * RuntimeData with the id URL-encoded as UTF-8, so characters such as & or spaces cannot break the
 * query.
 */
package app.facade;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;

import app.api2.RedPacketApi;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RedPacketApiImpl implements RedPacketApi {

    /** The packet as the session user sees it, without opening it. */
    @Override
    public void fetchRedPacket(String id, RequestDataCallback<RedPacket> callback) {
        HTTPCaller.Instance().get(RedPacket.class, RuntimeData.getInstance().getURL("/api/red_packets/detail?id="
                + URLEncoder.encode(String.valueOf(id), StandardCharsets.UTF_8)), callback);
    }
}
