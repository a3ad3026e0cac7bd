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
        assertEquals(0, Rooms.post(app, userId, "/api/voice_rooms/fights/answer", "fight_id=" + fightId + "&status=1").getIntValue("error"));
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
        // the inviting room waits for the answer: it is not asked to accept its own PK
        assertTrue(AppDriver.waitFor(() -> room.getRoomPresenter().getCurrentFight() != null));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog.isShowing()
                && AppDriver.texts(dialog.getWindow().getDecorView()).stream().anyMatch(text -> text.contains("邀请你的房间PK"))));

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
