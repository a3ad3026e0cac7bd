/*
 * Runs the family room through its screens: a seat taken and left, the chat, the floating window,
 * the ranking list, peers who mute and leave the channel, and the managers' tools. Other users act
 * by posting forms to the backend through Rooms.post, or through RtcChannels joining, muting and
 * leaving uids in voice_room_101. The room under test is read back through its widget, presenter
 * and seat views. Where a test uses seatMember, it runs before Rooms.enter, so the room loads with
 * user 1002 already on seat 1.
 */
package rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.bravatro.kiwi.dialog.LantaRenUserCategoryDialog;
import com.module.lantaren.LantaRenActivity;
import com.module.lantaren.LantaRenWidget;
import com.module.lantaren.R;
import com.module.lantaren.RoomRankListActivity;
import com.module.lantaren.newviews.LantaRenView1;
import com.module.lantaren.newviews.VoiceMicSeatView1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.api2.AppServices;
import app.floatwindow.FloatViews;

import backend.RoomsBackdoor;
import io.agora.rtc.internal.RtcChannels;
import start.AppDriver;

/**
 * The family room, entered from the main screen the way the app routes to it: a seat, the chat,
 * the peers in its channel, and what its managers do.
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
        // Reads the seat's nickname label, which shows a placeholder while the seat is empty and
        // the user's nickname once it is taken.
        VoiceMicSeatView1 seat = seats.getSeatView(number);
        return ((TextView) seat.findViewById(R.id.tv_mic_nickname)).getText().toString();
    }

    @Test
    public void aUserTakesASeatChatsAndLeavesIt() {
        LantaRenWidget room = Rooms.enter(app, 1004, 2);
        Activity activity = app.current();
        LantaRenView1 seats = room.getSeatsView();
        assertEquals("1号麦位", seatName(seats, 1));

        // The same button takes a seat and, on the second tap below, leaves it; after this tap the
        // presenter's seat status must become 2.
        AppDriver.tap(activity, R.id.tv_pick_mic);
        assertTrue(AppDriver.waitFor(() -> seatName(seats, 1).equals("老王")));
        assertTrue(AppDriver.waitFor(() -> room.getRoomPresenter().getSeatStatus().getStatus() == 2));

        AppDriver.type(activity, R.id.et_room_chat, "大家晚上好");
        AppDriver.tap(activity, R.id.tv_room_send);
        // Any visible chat row whose text contains the message counts.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(activity.findViewById(R.id.rv_room_chat)).stream()
                .anyMatch(line -> line.contains("大家晚上好"))));

        AppDriver.tap(activity, R.id.tv_pick_mic);
        assertTrue(AppDriver.waitFor(() -> seatName(seats, 1).equals("1号麦位")));

        // minimised, the room floats over the app; a tap on it goes back in
        ShadowSettings.setCanDrawOverlays(true);
        // With overlay permission granted, back finishes the activity and leaves a float view
        // registered under floatwindow_voice_room.
        activity.onBackPressed();
        View floating = FloatViews.get("floatwindow_voice_room");
        assertTrue(activity.isFinishing() && floating != null);
        floating.performClick();
        // The new room activity is told from the old one by identity and by having the seats view;
        // after that the float must be gone.
        assertTrue(AppDriver.waitFor(() -> app.current() != activity && app.current().findViewById(R.id.lantaren_seats) != null));
        assertTrue(FloatViews.get("floatwindow_voice_room") == null);
    }

    @Test
    public void theRoomRankingOpensARoomOnTheFullScreen() {
        app.signIn(1004);
        app.launch();
        AppServices.getSessionHolder().openUrl("app://voice_rooms/ranking");
        assertTrue(AppDriver.waitFor(() -> app.current() instanceof RoomRankListActivity));
        Rooms.tapRow(app.current().findViewById(R.id.recyclerview), "晚风电台");
        assertTrue(AppDriver.waitFor(() -> app.current() instanceof LantaRenActivity));
        LantaRenWidget room = app.current().findViewById(R.id.widget);
        // Width 0 is excluded, so an unlaid-out widget cannot pass the full-width check against
        // its parent.
        assertTrue(AppDriver.waitFor(() -> room.getRoomPresenter().getLantaRen() != null && room.getWidth() > 0));
        assertEquals(((View) room.getParent()).getWidth(), room.getWidth());
    }

    // user 1002, a manager of family 1, on seat 1 of its room 101
    private void seatMember() throws Exception {
        // Both posts run as 1002 and their results go unchecked, so a failed post only shows up in
        // a later wait.
        Rooms.post(app, 1002, "/api/voice_rooms/enter", "family_id=1&voice_room_id=101");
        Rooms.post(app, 1002, "/api/voice_rooms/mics/apply", "voice_room_id=101&number=1");
    }

    @Test
    public void theRoomStaysInItsChannelWhenASeatedPeerMutesAndLeaves() throws Exception {
        seatMember();
        LantaRenWidget room = Rooms.enter(app, 1003, 1);
        // The room is ready once 1003 is in the RTC channel and the presenter knows 1002's seat.
        assertTrue(AppDriver.waitFor(() -> RtcChannels.members("voice_room_101").contains(1003)
                && room.getRoomPresenter().getSeatUser(1002) != null));
        RtcChannels.join("voice_room_101", 1002);
        RtcChannels.mute("voice_room_101", 1002, false, true);
        // The mute goes through the channel, not the backend, and must still reach the presenter's
        // seat user as mic status 0.
        assertTrue(AppDriver.waitFor(() -> room.getRoomPresenter().getSeatUser(1002).getMic_status() == 0));
        RtcChannels.leave("voice_room_101", 1002);
        // After 1002 leaves, half a second of real time and an idle let any reaction run before
        // the check that 1003 is still in the channel.
        Thread.sleep(500);
        AppDriver.idle();
        assertTrue(RtcChannels.members("voice_room_101").contains(1003));
    }

    // the mic icon that the seat shows
    private static int mic(VoiceMicSeatView1 seat) {
        // The icon is compared by the resource id its drawable was made from, as Robolectric's
        // shadow records it.
        return shadowOf(((ImageView) seat.findViewById(R.id.iv_mic_status)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aSeatedPeerWhoMutesStaysMutedPastTheRefreshesUntilHeUnmutes() throws Exception {
        seatMember();
        LantaRenWidget room = Rooms.enter(app, 1003, 1);
        VoiceMicSeatView1 seat = room.getSeatsView().getSeatView(1);
        assertTrue(AppDriver.waitFor(() -> RtcChannels.members("voice_room_101").contains(1003)
                && seat.getSeatUser() != null && seat.getSeatUser().getUser_id() == 1002));
        // Before the channel reports anything, seat 1 shows the open mic icon.
        assertEquals(R.mipmap.icon_mic_voice_open_new, mic(seat));
        RtcChannels.join("voice_room_101", 1002);
        RtcChannels.mute("voice_room_101", 1002, false, true);
        assertTrue(AppDriver.waitFor(() -> mic(seat) == R.mipmap.icon_mic_voice_close_new));
        // Each pass waits until the presenter holds a new room object, compared by identity, and
        // checks that the muted icon survives it; two such refreshes are checked.
        for (int i = 0; i < 2; i++) {
            VoiceRoomBaseP shown = room.getRoomPresenter().getLantaRen();
            assertTrue(AppDriver.waitFor(() -> room.getRoomPresenter().getLantaRen() != shown));
            assertEquals(R.mipmap.icon_mic_voice_close_new, mic(seat));
        }
        RtcChannels.mute("voice_room_101", 1002, false, false);
        // Only an unmute through the channel brings the open icon back.
        assertTrue(AppDriver.waitFor(() -> mic(seat) == R.mipmap.icon_mic_voice_open_new));
        RtcChannels.leave("voice_room_101", 1002);
    }

    @Test
    public void theOwnerKicksAUserFromTheirCardClosesASeatAndSeesTheModesTheRoomOwns() throws Exception {
        seatMember();
        LantaRenWidget room = Rooms.enter(app, 1001, 1);
        Activity activity = app.current();
        // Owner 1001 waits until seat 1 shows 1002's nickname, then taps the seat to open the user
        // card.
        assertTrue(AppDriver.waitFor(() -> seatName(room.getSeatsView(), 1).equals("阿杰")));
        room.getSeatsView().getSeatView(1).findViewById(R.id.rl_mic_root).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LantaRenUserCategoryDialog));
        LantaRenUserCategoryDialog card = (LantaRenUserCategoryDialog) ShadowDialog.getLatestDialog();
        card.findViewById(R.id.tv_manage).performClick();
        // The card's manage button opens a popup list, and its row takes the user off the seat;
        // the backend must then report seat 1 as "0".
        Rooms.tapRow(card.popupRecyclerView, "抱下麦");
        assertTrue(AppDriver.waitFor(() -> RoomsBackdoor.seat(app.backend, 101, 1).equals("0")));

        AppDriver.tap(activity, R.id.rl_detail_setting);
        Rooms.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_settings), "麦位管理");
        // tapText clicks every TextView in the dialog tree whose text matches exactly, here the
        // toggle for seat 2, which the backend must then report as locked.
        Rooms.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "封麦/解封 2号麦");
        assertTrue(AppDriver.waitFor(() -> RoomsBackdoor.seat(app.backend, 101, 2).equals("locked")));

        Thread.sleep(600); // the bar takes one tap in 600 ms
        AppDriver.tap(activity, R.id.rl_detail_setting);
        Rooms.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_settings), "房间模式");
        RecyclerView modes = ShadowDialog.getLatestDialog().findViewById(R.id.rv_modes);
        // The mode list must show the remaining-days text for a mode that the room owns.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(modes).contains("剩余7天")));
    }

    @Test
    public void aManagerOfAnAuctionRoomOpensItsSeatApplications() throws Exception {
        // The owner sets the seat pattern to apply, and then 1003 posts a seat request, so the
        // room has a pending application before 1001 enters.
        Rooms.post(app, 1001, "/api/voice_rooms/update", "voice_room_id=101&upper_mic_pattern=apply");
        Rooms.post(app, 1003, "/api/voice_rooms/enter", "family_id=1&voice_room_id=101");
        Rooms.post(app, 1003, "/api/voice_rooms/mics/apply", "voice_room_id=101&number=0");
        Rooms.enter(app, 1001, 1);
        Activity activity = app.current();
        assertTrue(AppDriver.waitFor(() -> activity.findViewById(R.id.tv_new_apply).getVisibility() == View.VISIBLE));
        AppDriver.tap(activity, R.id.rl_apply);
        // The dialog's tab text carries the count of pending applications, here 1.
        Rooms.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上麦申请（1）");
        RecyclerView applicants = ShadowDialog.getLatestDialog().findViewById(R.id.rv_apply_users);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(applicants).contains("晴天")));
    }

    @Test
    public void aManagerWhoTypesAStartingPriceTooLongForTheAppIsAskedForAPrice() throws Exception {
        // Posting the auction deal as 1001 makes the room show the button for setting a starting
        // price.
        Rooms.post(app, 1001, "/api/voice_rooms/auctions/deal", "voice_room_id=101&voice_room_auction_id=1");
        Rooms.enter(app, 1001, 1);
        Activity activity = app.current();
        TextView button = activity.findViewById(R.id.tv_auction_button);
        assertTrue(AppDriver.waitFor(() -> button.getVisibility() == View.VISIBLE && "设置底价".contentEquals(button.getText())));
        AppDriver.tap(activity, R.id.tv_auction_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_price)).setText("12345678901");
        // An 11-digit price must be refused, with the toast asking for a starting price.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppDriver.waitFor(() -> "请输入起拍价".equals(ShadowToast.getTextOfLatestToast())));
    }
}
