/*
 * Exercises EventBus2 end to end. A model key is bound to a bean class, listeners are registered
 * per owner class and key, and JSON messages with model and data fields are pushed after connect.
 * Listener records the keys, the beans and whether every call came on the main looper. The second
 * test overrides sendReport to capture ids that would go out over HTTP.
 */
package report.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Like;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import start.AppDriver;

/**
 * A pushed message reaches the listener subscribed to its type, as beans of the bound class, on
 * the main thread; other types and unsubscribed listeners hear nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBus2Test {

    static class Listener implements EventListener {
        final List<String> keys = new ArrayList<>();
        final List<Object> events = new ArrayList<>();
        boolean onMain = true;

        @Override
        public void onEvent(String key, List list) {
            // &= keeps the flag false once any call arrives off the main looper.
            onMain &= android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
            keys.add(key);
            events.addAll(list);
        }

        @Override
        public void onStateChanged(int state) {
        }
    }

    @Test
    public void eventReachesItsListener() {
        EventBus2 bus = new EventBus2();
        bus.bindType("like", Like.class);
        Listener likes = new Listener();
        Listener gone = new Listener();
        bus.register(Listener.class, "like", false, likes);
        bus.register(EventBus2Test.class, "like", false, gone);
        // Unregistering by owner class removes only the listener held under EventBus2Test; likes
        // stays registered.
        bus.unregister(EventBus2Test.class);
        bus.connect();

        // The gift model has no binding and no listener, so nothing is counted from it; only the
        // like message's two-item array adds events.
        bus.pushMessage("{\"model\":\"gift\",\"data\":{\"like_num\":\"1\"}}");
        bus.pushMessage("{\"model\":\"like\",\"data\":[{\"like_num\":\"7\"},{\"like_num\":\"8\"}]}");

        // Delivery is asynchronous, so the test waits for both beans before reading them.
        assertTrue(AppDriver.waitFor(() -> likes.events.size() == 2));
        assertEquals("like", likes.keys.get(0));
        assertEquals("7", ((Like) likes.events.get(0)).getLike_num());
        assertEquals("8", ((Like) likes.events.get(1)).getLike_num());
        assertTrue(likes.onMain);
        assertTrue(gone.events.isEmpty());
    }

    @Test
    public void idsQueuedWithHttpOnGoOutOverHttp() {
        List<String> sent = new ArrayList<>();
        EventBus2 bus = new EventBus2() {
            @Override
            public void sendReport(String ids, RequestDataCallback<GeneralResultP> callback) {
                sent.add(ids);
            }
        };
        bus.setUseHttp(true);
        // With HTTP on, adding a pending id sends it at once through sendReport, which the
        // subclass records instead of making a request.
        bus.addPendingId("7");
        assertEquals(List.of("7"), sent);
    }
}
