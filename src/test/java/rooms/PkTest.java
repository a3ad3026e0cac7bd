package rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.lantaren.LantaRenWidget;
import com.module.lantaren.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.RoomsBackdoor;
import start.AppDriver;

/**
 * A room's manager invites another room to a PK from the settings menu; once the other room
 * accepts, the PK bar runs, and when the PK is over its result shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class PkTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        Rooms.leave(app);
    }

    // the other room's manager (user 1001, room 101) answers, from their own phone
    private void acceptAs(int userId, int fightId) throws Exception {
        String sid = app.backend.state().openSession(userId);
        HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + app.backend.getPort()
                + "/api/voice_rooms/fights/answer").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("sid", sid);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("fight_id=" + fightId + "&status=1").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void anInvitedRoomAcceptsAndTheResultShows() throws Exception {
        LantaRenWidget room = Rooms.enter(app, 1004, 2);
        Activity activity = app.current();

        room.showPkInvite();
        Dialog invite = ShadowDialog.getLatestDialog();
        RecyclerView rooms = invite.findViewById(R.id.rv_pk_rooms);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(rooms).contains("星河夜话")));
        rooms.getChildAt(0).findViewById(R.id.tv_invite).performClick();
        assertTrue(AppDriver.waitFor(() -> RoomsBackdoor.fights(app.backend).endsWith("102>101:1")));

        acceptAs(1001, RoomsBackdoor.lastFightId(app.backend));
        invite.dismiss();
        View pkBar = activity.findViewById(R.id.lantaren_pk);
        assertTrue(AppDriver.waitFor(() -> pkBar.getVisibility() == View.VISIBLE && room.getRoomPresenter().isInPkState()));
        assertEquals("星河夜话", ((TextView) pkBar.findViewById(R.id.tv_right_name)).getText().toString());

        AppDriver.type(activity, R.id.et_room_chat, "加油");
        AppDriver.tap(activity, R.id.tv_room_send);
        assertTrue(AppDriver.waitFor(() -> RoomsBackdoor.pkLines(app.backend) == 1));
        RoomsBackdoor.endPks(app.backend);
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && AppDriver.texts(dialog.getWindow().getDecorView()).contains("PK胜利"))));
        assertEquals(View.GONE, pkBar.getVisibility());
    }
}
