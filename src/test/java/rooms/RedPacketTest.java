/*
 * Drives the room's red packet and lucky bag flows through the real screens, reading Robolectric's
 * dialogs, toasts and main looper for what they show. Each test enters a family room through
 * Rooms. The packet comes either from the signed-in user through the settings menu or from user
 * 1001 posting straight to the backend, as another phone would. grab holds the open, rain and
 * result steps that both red packet paths share.
 */
package rooms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.lantaren.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import start.AppDriver;

/**
 * A red packet sent into the room is grabbed after a round of the red packet rain; another
 * member's red packet and lucky bag reach the room, and are grabbed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class RedPacketTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts its own backend on the
     * port taken from the app's server_url resource.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        // The screens are closed before the backend stops, so no activity is left running against
        // a stopped server.
        Rooms.leave(app);
    }

    @Test
    public void aRoomRedPacketOpensAfterTheRain() {
        Rooms.enter(app, 1001, 1);
        Activity activity = app.current();
        AppDriver.tap(activity, R.id.rl_detail_setting);
        // tapRow waits up to 30 s for the row's text, then clicks the row's root_container, or the
        // row itself if it has none.
        Rooms.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_settings), "红包");
        // The send form is kept by reference so that the wait below can tell when a newer dialog
        // has replaced it.
        Dialog send = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) send.findViewById(R.id.et_amount)).setText("10");
        ((android.widget.EditText) send.findViewById(R.id.et_count)).setText("2");
        send.findViewById(R.id.tv_send).performClick();
        // Sending counts as done once any other dialog is the latest; grab takes that dialog to be
        // the red packet.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != send));
        grab(activity);
    }

    // opens the red packet shown, and takes a share after the rain
    private static void grab(Activity activity) {
        // Precondition: the latest dialog holds tv_red_packet_open, or this click throws on null.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_red_packet_open).performClick();
        assertTrue(AppDriver.waitFor(() -> activity.findViewById(R.id.texture_giftrain) != null));
        // Seven seconds of main-looper time run at once, with no real waiting, so the rain's
        // delayed work finishes; waitFor only idles tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .stream().anyMatch(text -> text.startsWith("抢到"))));
    }

    @Test
    public void anotherMembersRedPacketAndLuckyBagAreGrabbed() throws Exception {
        Rooms.enterFromMainScreen(app, 1002, 1);
        Activity activity = app.current();
        Rooms.post(app, 1001, "/api/red_packets/send", "amount=10&num=2&scene=1&target_id=101&type=user");
        // getLatestDialog is null until a dialog shows, so the null check must come first.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_red_packet_open) != null));
        grab(activity);

        Rooms.post(app, 1001, "/api/lucky_bags/send", "id=1&scene=voice_room&scene_id=101&rob_seconds=0&rob_limit=1");
        View bag = activity.findViewById(R.id.lucky_bag_tag);
        assertTrue(AppDriver.waitFor(() -> bag.getVisibility() == View.VISIBLE));
        bag.performClick();
        // String.valueOf turns a missing toast's null into text, so startsWith never throws while
        // the wait polls.
        assertTrue(AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("抢到了")));
    }

    @Test
    public void twoLuckyBagsAreGrabbedOneAfterTheOther() throws Exception {
        Rooms.enterFromMainScreen(app, 1002, 1);
        Activity activity = app.current();
        for (int i = 0; i < 2; i++) {
            Rooms.post(app, 1001, "/api/lucky_bags/send", "id=1&scene=voice_room&scene_id=101&rob_seconds=0&rob_limit=1");
        }
        View bag = activity.findViewById(R.id.lucky_bag_tag);
        TextView count = activity.findViewById(R.id.tv_lucky_num);
        // Both bags were posted before the check, so the tag must show and its counter must read 2
        // before any tap.
        assertTrue(AppDriver.waitFor(() -> bag.getVisibility() == View.VISIBLE && count.getText().toString().equals("2")));
        // The first tap grabs one bag, and the counter must drop from 2 to 1; the toast is read
        // only after that wait.
        bag.performClick();
        // the grabbed bag goes, and the second comes forward
        assertTrue(AppDriver.waitFor(() -> count.getText().toString().equals("1")));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("抢到了"));
        // a tap within 600 ms of the last is taken for a double tap
        Thread.sleep(600);
        bag.performClick();
        // The second tap takes the last bag, and the tag then hides instead of showing a count of
        // 0.
        assertTrue(AppDriver.waitFor(() -> bag.getVisibility() == View.GONE));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("抢到了"));
    }
}
