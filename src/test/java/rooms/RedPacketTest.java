package rooms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.module.lantaren.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import start.AppDriver;

/** A red packet sent into the room is grabbed after a round of the red packet rain. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class RedPacketTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        Rooms.leave(app);
    }

    @Test
    public void aRoomRedPacketOpensAfterTheRain() {
        Rooms.enter(app, 1001, 1);
        Activity activity = app.current();
        AppDriver.tap(activity, R.id.rl_detail_setting);
        Rooms.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_settings), "红包");
        Dialog send = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) send.findViewById(R.id.et_amount)).setText("10");
        ((android.widget.EditText) send.findViewById(R.id.et_count)).setText("2");
        send.findViewById(R.id.tv_send).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != send));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_red_packet_open).performClick();
        assertTrue(AppDriver.waitFor(() -> activity.findViewById(R.id.texture_giftrain) != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .stream().anyMatch(text -> text.startsWith("抢到"))));
    }
}
