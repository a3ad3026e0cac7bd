/*
 * Robolectric tests that drive the app's calls against the test backend through AppDriver:
 * outgoing and incoming calls, answering and rejecting, per-minute billing, low-balance warnings,
 * audio and video controls, the float window and the paged call records. Each test signs a user in
 * with start, then acts through the app's own entry points or posts forms to the backend as
 * another user. It checks the dialog that VideoCallManager holds, toasts and balances in backend
 * state. tearDown hangs up any unfinished call before stopping the app, so no call carries into
 * the next test.
 */
package app.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.calldialog.R;
import com.app.calldialog.dialog.VideoChatDialog;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.draviria.callrecord.CallRecordActivity;
import com.draviria.callrecord.CallRecordFragment;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.api2.AppServices;
import app.profile.UserDetailActivity;
import capture.CameraController;
import floating.FloatWindowManager;
import io.agora.rtc.internal.RtcChannels;
import report.client.EventBus2;
import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        // Camera and microphone are granted up front so the call screens meet no permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // The dialog is read once, so the lambda below keeps checking the same instance even after
        // the manager drops it.
        VideoChatDialog dialog = dialog();
        // Only a call not yet finished is hung up, and waiting for dismissed lets the hangup
        // complete before app.stop.
        if (dialog != null && !dialog.finished) {
            dialog.hangUp();
            waitFor(() -> dialog.dismissed);
        }
        app.stop();
    }

    /** Lets the app run until the condition holds (15 s at most), its clock going with real time. */
    static boolean waitFor(BooleanSupplier condition) {
        return AppDriver.waitWithClock(condition, 15000);
    }

    private User user(int id) {
        // The backend's current record is run through fastjson into the app's User bean, so the
        // app is handed the same data the backend holds.
        return JSON.parseObject(app.backend.state().user(id).toJSONString(), User.class);
    }

    private int balance(int id) {
        // Reads the amount under diamond_info straight from backend state, independent of anything
        // the app shows.
        return app.backend.state().user(id).getJSONObject("diamond_info").getIntValue("amount");
    }

    /** Signs in, opens the main screen and waits for its push channel. */
    private void start(int userId) {
        app.signIn(userId);
        RuntimeData.getInstance().setShownPrivacyPolicyDialog();
        app.launch();
        app.current();
        // Later steps wait for events the backend starts, so the push channel has to be up first.
        assertTrue(waitFor(() -> EventBus2.getInstance().isConnected()));
    }

    /** What another app of user does at the backend: a form posted to path. */
    private JSONObject post(int user, String path, String form) throws IOException {
        // getURL builds the address from the app's own server base, so the form reaches the
        // backend the app talks to.
        URL url = new URL(RuntimeData.getInstance().getURL(path));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        // The sid header carries a session opened for user, so the backend takes the request as
        // theirs, not the signed-in user's.
        connection.setRequestProperty("sid", app.backend.state().openSession(user));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The whole reply body is parsed as one JSON object; callers read error or id from it.
        return JSON.parseObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static VideoChatDialog dialog() {
        // Null when no call dialog exists, which many waits below check first.
        return VideoCallManager.getInstance().peekChatDialog();
    }

    /** Taps the view of the call screen, after a pause that its tap guards let pass. */
    private static void click(int id) {
        // A condition that never holds makes waitWithClock run its full 700 ms.
        AppDriver.waitWithClock(() -> false, 700);
        dialog().rootView.findViewById(id).performClick();
        // idle runs the work the click posted before the caller asserts.
        AppDriver.idle();
    }

    /** Calls the user as the call button of a user's page does; the backend answers for them. */
    private void callAndWaitForAnswer(int userId, String type, String from) {
        AppServices.getSessionHolder().call(user(userId), type, from);
        // A non-null id shows the backend registered the call; isCall then shows this side placed
        // it.
        assertTrue(waitFor(() -> dialog() != null && dialog().isShowing() && dialog().agoraDialog.getId() != null));
        assertTrue(dialog().agoraDialog.isCall());
        assertTrue(waitFor(() -> dialog().connected));
    }

    /** The row of the list that shows text. */
    private static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled out of view gives null, as a
        // missing one does.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aCallPlacedFromAUserRingsIsAnsweredBilledEndedAndRecorded() {
        start(1001);
        AppServices.getSessionHolder().openUrl("app://users/profile?user_id=1002");
        UserDetailActivity page = (UserDetailActivity) app.current();
        assertTrue(waitFor(() -> page.shownUser() != null));
        AppDriver.tap(page, R.id.tv_video_call);
        // The waiting text is read only once the backend has given the call an id.
        assertTrue(waitFor(() -> dialog() != null && dialog().isShowing() && dialog().agoraDialog.getId() != null));
        assertTrue(AppDriver.texts(dialog().rootView).contains("正在等待对方接受邀请…"));

        // the backend, playing 1002, answers; both join the channel and the first minute is paid
        assertTrue(waitFor(() -> dialog().connected && balance(1001) == 1000 - 20));
        // isAccept and the channel membership show that the callee side really joined.
        assertTrue(dialog().agoraDialog.isAccept());
        assertTrue(RtcChannels.members(dialog().agoraDialog.getChannel_no()).contains(1002));

        // Closing ends the call: the manager either drops the dialog or marks it dismissed.
        click(R.id.iv_dialog_close);
        assertTrue(waitFor(() -> dialog() == null || dialog().dismissed));

        // the me tab's call records show the call
        page.finish();
        // With the profile page finished, the main activity is current again.
        Activity main = app.current();
        AppDriver.tap(main, R.id.tab_me);
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        assertTrue(waitFor(() -> row(menu, "通话记录") != null));
        row(menu, "通话记录").performClick();
        Activity records = app.current();
        assertTrue(records instanceof CallRecordActivity);
        RecyclerView list = records.findViewById(R.id.recyclerview);
        // Both counts are needed: one adapter item and one laid-out child, so the texts read below
        // come from a rendered row.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        // The record shows the 20 diamonds charged, matching the balance going from 1000 to 980
        // above.
        assertTrue(AppDriver.texts(list).contains("20钻石"));
        assertTrue(AppDriver.texts(list).contains(user(1002).getNickname()));

        // tapping the row calls 1002 back
        list.getChildAt(0).performClick();
        // A new dialog placing a call shows the row started a callback.
        assertTrue(waitFor(() -> dialog() != null && !dialog().dismissed && dialog().agoraDialog.isCall()));
    }

    @Test
    public void aCallTheUserRejectsEndsWithTheirAnswer() {
        start(1001);
        // The call gets an id, then ends with no tap from the test, and the toast carries the
        // rejection.
        AppServices.getSessionHolder().call(user(1004), "audio");
        assertTrue(waitFor(() -> dialog() != null && dialog().agoraDialog.getId() != null));
        assertTrue(waitFor(() -> dialog() == null || dialog().dismissed));
        assertEquals("对方拒绝了你的通话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIncomingCallRingsAndIsAnsweredAndThePlayedCallerPays() throws IOException {
        start(1001);
        // As 1002 the backend calls 1001; error 0 means the request was accepted, and the answer
        // view then shows on 1001's side.
        JSONObject call = post(1002, "/api/dialogs/create", "user_id=1001&type=audio");
        assertEquals(0, call.getIntValue("error"));
        assertTrue(waitFor(() -> dialog() != null && dialog().isShowing() && dialog().callAnswerView.isShowing()));

        click(R.id.iv_answer);
        // Here the caller pays: 1002 goes from 50 to 20.
        assertTrue(waitFor(() -> dialog().connected && balance(1002) == 50 - 30));

        // the audio controls
        click(R.id.iv_mute_audio);
        assertTrue(dialog().muteAudio);
        assertEquals("麦克风已静音", ShadowToast.getTextOfLatestToast());
        click(R.id.iv_speaker);
        // One tap leaves speakerOpen false, so the speaker was on when the call connected.
        assertFalse(dialog().speakerOpen);
        assertEquals("关闭免提", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCallerWithoutBalanceIsToldSo() {
        start(1004);
        AppServices.getSessionHolder().call(user(1002), "video");
        assertTrue(waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast())));
        // The call is refused before any dialog is made; only the toast appears.
        assertTrue(dialog() == null);
    }

    @Test
    public void aBalanceThatCannotPayTheNextMinuteIsToldDuringTheCall() {
        start(1002);
        // 1002 calls; after the first minute it holds 20, and the dialog quotes that amount.
        callAndWaitForAnswer(1001, "video", "");
        assertTrue(waitFor(() -> dialog().balanceDialog != null && dialog().balanceDialog.isShowing()));
        assertEquals(20, balance(1002));
        assertTrue(AppDriver.texts(dialog().balanceDialog.getWindow().getDecorView()).contains("余额仅剩20钻石，点此充值"));
    }

    @Test
    public void videoControlsWorkTheCameraAndTheFloatWindow() {
        start(1001);
        // as video dating calls
        callAndWaitForAnswer(1002, "video", "video_dating");
        assertEquals("video_dating", dialog().agoraDialog.getCall_from());
        CameraController camera = CameraController.instance;
        // The connected video call has the shared camera controller capturing.
        assertTrue(camera.cameraManager.isCapturing());

        click(R.id.iv_mute_video);
        assertTrue(dialog().muteVideo);
        // Muting video stores true under the key 1001open_camera, which carries the user's id as
        // its prefix.
        assertTrue(SPManager.getInstance().getBoolean("1001open_camera"));
        click(R.id.iv_switch_camera);
        assertEquals(1, camera.cameraManager.getFacing());

        click(R.id.iv_camera_localsetting);
        assertTrue(dialog().extraDialog.isShowing());
        SeekBar smoothness = dialog().extraDialog.seekBar;
        // The listener is called directly with fromUser true, as a drag would call it, and 40 is
        // stored under smoothness.
        shadowOf(smoothness).getOnSeekBarChangeListener().onProgressChanged(smoothness, 40, true);
        assertEquals(40, SPManager.getInstance().getInt("smoothness"));
        dialog().extraDialog.dismiss();

        // Overlay drawing is allowed first so narrowing can show the float window.
        ShadowSettings.setCanDrawOverlays(true);
        click(R.id.iv_dialog_narrow);
        assertTrue(FloatWindowManager.get("floatwindow_call_dialog_tag").isShowing());
        assertFalse(dialog().isShowing());
        // Narrowing hides the dialog but keeps the call, which the manager reports as minimized.
        assertTrue(VideoCallManager.getInstance().isMinimizedCall());
    }

    @Test
    public void callRecordsComeAPageAtATime() throws IOException {
        start(1001);
        // 21 calls, each created and closed at once without an answer, make one more than the
        // first page of 20.
        for (int i = 0; i < 21; i++) {
            String id = post(1001, "/api/dialogs/create", "user_id=1003&type=audio").getString("id");
            post(1001, "/api/dialogs/close", "id=" + id);
        }
        AppServices.getSessionHolder().openCallRecords();
        Activity records = app.current();
        CallRecordFragment fragment = (CallRecordFragment) ((CallRecordActivity) records).getSupportFragmentManager()
                .findFragmentById(com.draviria.callrecord.R.id.call_record_content);
        assertTrue(waitFor(() -> fragment.presenter.getRecords().size() == 20));
        assertTrue(AppDriver.texts(records.findViewById(R.id.recyclerview)).contains("未接通"));
        // pulled up, the list loads its last page and ends with its footer saying there is no more
        assertTrue(waitFor(() -> fragment.smartRefreshLayout.autoLoadMore()));
        // Both must hold: all 21 records and the layout back to None, so the load has finished.
        assertTrue(waitFor(() -> fragment.presenter.getRecords().size() == 21
                && fragment.smartRefreshLayout.getState() == RefreshState.None));
        // With no more pages, another autoLoadMore is refused.
        assertFalse(fragment.smartRefreshLayout.autoLoadMore());
    }

    @Test
    public void anIncomingCallRejectedEndsWithTheServersAnswerAndTheAppStaysOnItsScreen() throws IOException {
        start(1001);
        Activity main = app.current();
        post(1002, "/api/dialogs/create", "user_id=1001&type=audio");
        assertTrue(waitFor(() -> dialog() != null && dialog().isShowing() && dialog().callAnswerView.isShowing()));
        click(R.id.iv_reject);
        assertTrue(waitFor(() -> "已拒绝".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialog() == null || dialog().dismissed);
        // Rejecting closes only the call: the main activity is still current and not finishing.
        assertTrue(app.current() == main && !main.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theConnectedVideoCallStandsOnADarkGround() {
        start(1001);
        callAndWaitForAnswer(1002, "video", "");
        View root = dialog().getWindow().getDecorView();
        // Draws the decor view into a bitmap, which needs the native graphics mode set on this
        // test.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // the middle of the remote video, where the call time's white text is read
        int ground = screen.getPixel(root.getWidth() / 2, root.getHeight() / 3);
        assertEquals(255, Color.alpha(ground));
        // The pixel must be opaque and its channels must sum below 3 * 96 = 288, an average under
        // 96 per channel, dark enough for white text to read.
        assertTrue(Color.red(ground) + Color.green(ground) + Color.blue(ground) < 3 * 96);
    }
}
