/*
 * Plays one video call between users 1001 and 1003 through CallDialogApi, switching the signed-in
 * user with AppDriver.signIn so each step runs as caller or callee. await hands each request a
 * callback and waits for its answer. The steps must run in this order: 1001 places the call, 1003
 * accepts it and sends the heartbeat that bills the first minute, then the call is closed and its
 * record listed.
 */
package app.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.ReportHeart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import app.api2.CallDialogApi;
import service.CallDialogHolder;
import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class CallDialogApiTest {
    private final CallDialogApi api = CallDialogHolder.getInstance();
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static <T> T await(Consumer<RequestDataCallback<T>> request) {
        AtomicReference<T> answer = new AtomicReference<>();
        request.accept(new RequestDataCallback<T>() {
            @Override
            public void dataCallback(T obj) {
                answer.set(obj);
            }
        });
        assertTrue(AppDriver.waitFor(() -> answer.get() != null));
        return answer.get();
    }

    @Test
    public void anAcceptedCallIsBilledAtTheCalleesPriceAndKeptAsARecord() {
        AgoraDialog dialog = new AgoraDialog();
        dialog.setType("video");
        dialog.setFr("single");
        // signIn(1003) returns the user set as the receiver; 1001 is signed in after it, so the
        // call is placed by 1001.
        dialog.setReceiver(app.signIn(1003));
        app.signIn(1001);
        AgoraDialog ringing = await(callback -> api.call(dialog, callback));
        // The error reason is the assertion message, so a refused call shows why it failed.
        assertTrue(ringing.getError_reason(), ringing.isCall());

        app.signIn(1003);
        // Accepting is done while signed in as the callee.
        AgoraDialog accepted = await(callback -> api.getAgoraDialogByKey(ringing.getId(), "accept", callback));
        assertTrue(accepted.isAccept());

        ReportHeart heart = await(callback -> api.getReportHeart(ringing.getId(), callback));
        assertTrue(heart.isSuccess());
        // The first minute is paid when the call is first kept alive: 1003 costs 60 a minute.
        assertEquals(1000 - 60, app.backend.state().user(1001).getJSONObject("diamond_info").getIntValue("amount"));

        Close close = await(callback -> api.closeDialog(ringing.getId(), "", callback));
        assertTrue(close.isCan_comment());
        // One finished call gives one record, tipped with the one billed minute and sent by the
        // caller 1001.
        CallRecordListP records = await(callback -> api.loadCallRecords(new CallRecordListP(), callback));
        assertEquals(1, records.getDialogs().size());
        assertEquals("60钻石", records.getDialogs().get(0).getTip());
        assertEquals(1001, records.getDialogs().get(0).getSender().getId());
    }
}
