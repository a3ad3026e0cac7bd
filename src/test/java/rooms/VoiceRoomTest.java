package rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.module.lantaren.LantaRenWidget;
import com.module.lantaren.R;
import com.module.lantaren.newviews.LantaRenView1;
import com.module.lantaren.newviews.VoiceMicSeatView1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import app.floatwindow.FloatViews;

import start.AppDriver;

/**
 * The family room, entered from the main screen the way the app routes to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class VoiceRoomTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        Rooms.leave(app);
    }

    private static String seatName(LantaRenView1 seats, int number) {
        VoiceMicSeatView1 seat = seats.getSeatView(number);
        return ((TextView) seat.findViewById(R.id.tv_mic_nickname)).getText().toString();
    }

    @Test
    public void aUserTakesASeatChatsAndLeavesIt() {
        LantaRenWidget room = Rooms.enter(app, 1004, 2);
        Activity activity = app.current();
        LantaRenView1 seats = room.getSeatsView();
        assertEquals("1号麦位", seatName(seats, 1));

        AppDriver.tap(activity, R.id.tv_pick_mic);
        assertTrue(AppDriver.waitFor(() -> seatName(seats, 1).equals("老王")));
        assertTrue(AppDriver.waitFor(() -> room.getRoomPresenter().getSeatStatus().getStatus() == 2));

        AppDriver.type(activity, R.id.et_room_chat, "大家晚上好");
        AppDriver.tap(activity, R.id.tv_room_send);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(activity.findViewById(R.id.rv_room_chat)).stream()
                .anyMatch(line -> line.contains("大家晚上好"))));

        AppDriver.tap(activity, R.id.tv_pick_mic);
        assertTrue(AppDriver.waitFor(() -> seatName(seats, 1).equals("1号麦位")));

        // minimised, the room floats over the app; a tap on it goes back in
        ShadowSettings.setCanDrawOverlays(true);
        activity.onBackPressed();
        View floating = FloatViews.get("floatwindow_voice_room");
        assertTrue(activity.isFinishing() && floating != null);
        floating.performClick();
        assertTrue(AppDriver.waitFor(() -> app.current() != activity && app.current().findViewById(R.id.lantaren_seats) != null));
        assertTrue(FloatViews.get("floatwindow_voice_room") == null);
    }
}
