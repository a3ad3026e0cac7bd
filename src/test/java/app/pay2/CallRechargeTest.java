/*
 * Runs a real video call from 1002 to 1001 with a low balance, so the call's top bar offers a
 * recharge, then follows the recharge prompt into the payment channel picker and ends with a
 * failed payment. It uses the app's real clock through waitFor, because the heartbeats that bill
 * the call need time to pass. tearDown hangs up a call that is still running and waits for its
 * dialog to go away before stopping the driver.
 */
package app.pay2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.calldialog.dialog.VideoChatDialog;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;
import com.bravatro.kiwi.dialog.PaymentChannelDialog;
import com.bravatro.kiwi.dialog.WebRechargeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.api2.AppServices;
import app.videocall.VideoCallManager;
import report.client.EventBus2;
import start.AppDriver;

/** A caller whose balance runs low is offered a recharge in the call's top bar. */
@RunWith(RobolectricTestRunner.class)
public class CallRechargeTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        // Camera and microphone are granted so that starting the video call is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        VideoChatDialog call = VideoCallManager.getInstance().peekChatDialog();
        if (call != null && !call.finished) {
            call.hangUp();
            // The dialog is waited out before app.stop so it does not outlive this test.
            waitFor(() -> call.dismissed);
        }
        app.stop();
    }

    // the app's clock goes with real time, so that the call's heartbeats come
    private static boolean waitFor(BooleanSupplier condition) {
        // Waits up to 15000 ms.
        return AppDriver.waitWithClock(condition, 15000);
    }

    @Test
    public void theTopBarsRechargeEndsNotPaid() {
        JSONObject diamonds = new JSONObject();
        diamonds.put("amount", 70);
        // The balance is set in the backend before signing in, so 1002 starts the call with 70
        // diamonds.
        app.backend.state().updateUser(1002, Map.of("diamond_info", diamonds));
        app.signIn(1002);
        // Marking the privacy dialog as shown keeps it from appearing on launch, so the latest
        // dialog later is the recharge one.
        RuntimeData.getInstance().setShownPrivacyPolicyDialog();
        app.launch();
        app.current();
        // The call is placed only once EventBus2 reports it is connected.
        assertTrue(waitFor(() -> EventBus2.getInstance().isConnected()));
        // The callee is 1001, built by parsing its backend JSON into a User.
        AppServices.getSessionHolder().call(JSON.parseObject(app.backend.state().user(1001).toJSONString(), User.class), "video", "");

        // the first minute (30) paid, 40 left is less than two: the top bar says so
        assertTrue(waitFor(() -> {
            VideoChatDialog call = VideoCallManager.getInstance().peekChatDialog();
            return call != null && call.topInfoView != null && call.topInfoView.recharge != null;
        }));
        // Tapping the low-balance notice must open a WebRechargeDialog showing the 40 diamonds
        // left.
        VideoCallManager.getInstance().peekChatDialog().rootView.findViewById(R.id.tv_balance_insufficient).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof WebRechargeDialog);
        assertTrue(AppDriver.texts(prompt.getWindow().getDecorView()).containsAll(List.of("余额仅剩40钻石，点此充值", "去充值")));

        prompt.findViewById(R.id.tv_recharge).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentChannelDialog));
        PaymentChannelDialog picker = (PaymentChannelDialog) ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> picker.adapter != null));
        // The first channel is chosen and paid for; the payment ends with the failure toast.
        picker.adapter.selectChannel(0);
        picker.findViewById(R.id.tv_pay).performClick();
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
