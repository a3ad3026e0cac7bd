package app.ads;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the server what became of an ad of a slot: an event (status, click, ecpm) and its value.
 */
public final class AdReporter {

    private AdReporter() {
    }

    public static void report(String adSlotId, String event, String value) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("ad_slot_id", adSlotId));
        params.add(new NameValuePair("event", event));
        params.add(new NameValuePair("value", value));
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/ads/report"), params, null);
    }
}
