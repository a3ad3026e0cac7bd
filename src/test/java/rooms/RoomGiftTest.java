/*
 * Sends a gift from the room's panel to a seated user, then checks the combo banner, the sender's
 * diamonds and the receiver's gift wall. User 1003 is first signed in and seated through the app's
 * own API services, and await turns each callback into a returned value. Only then does user 1001
 * open the room as the screen under test.
 */
package rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.bravatro.giftanim.GiftAnimView;
import com.bravatro.giftview.GiftView;
import com.module.lantaren.LantaRenWidget;
import com.module.lantaren.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import app.api2.AppServices;
import start.AppDriver;

/** A gift sent from the room's gift button to a user on a seat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class RoomGiftTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        Rooms.leave(app);
    }

    /**
     * The callback stores the answer, then the main thread and network run for up to 30 s; a call
     * that never answers, or answers null, fails the assertion.
     */
    private static <T> T await(java.util.function.Consumer<RequestDataCallback<T>> call) {
        AtomicReference<T> answer = new AtomicReference<>();
        call.accept(new RequestDataCallback<T>() {
            @Override
            public void dataCallback(T obj) {
                answer.set(obj);
            }
        });
        assertTrue(AppDriver.waitFor(() -> answer.get() != null));
        return answer.get();
    }

    private static boolean bannerShows(GiftView panel) {
        // True as soon as one combo lane is visible and holds an animation message; lanes that are
        // hidden or have no message are skipped.
        for (GiftAnimView lane : panel.comboView.lanes) {
            if (lane.getVisibility() == View.VISIBLE && lane.getAnimMessage() != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aGiftToASeatIsPaidShownAndOnTheWall() {
        // 1003, in another app, enters family 1's room and takes a seat
        app.signIn(1003);
        // The API calls run with the sid that signIn stored, so the enter and seat requests are
        // made as 1003 before Rooms.enter signs 1001 in.
        FamilyVoiceRoomP entered = await(cb -> AppServices.getRoomApi().enterRoom(1, null, "101", FamilyVoiceRoomP.class, cb));
        // The backend's error reason becomes the assertion message if the call fails.
        assertTrue(entered.getError_reason(), entered.isSuccess());
        BaseProtocol seated = await(cb -> AppServices.getRoomApi().applySeat(101, 0, cb));
        assertTrue(seated.getError_reason(), seated.isSuccess());

        LantaRenWidget room = Rooms.enter(app, 1001, 1);
        assertTrue(AppDriver.waitFor(() -> room.getSeatsView().findSeatedUser(1003) != null));
        AppDriver.tap(app.current(), R.id.iv_send_gift);
        GiftView panel = room.getGiftView();
        // Sending needs a gift selected in the panel, and the single seat view is the one seated
        // user.
        assertTrue(AppDriver.waitFor(() -> panel.isPanelShowing() && panel.selected != null));
        assertEquals(1, panel.seatViews.size());
        panel.seatViews.get(0).findViewById(R.id.rl_root).performClick();
        AppDriver.tap(app.current(), R.id.tv_send);

        assertTrue(AppDriver.waitFor(() -> bannerShows(panel)));
        // The expected balance is a starting 1000 less 10 for the one gift sent.
        assertEquals(1000 - 10, app.backend.state().user(1001).getJSONObject("diamond_info").getIntValue("amount"));
        // 1003's gift wall is read back through the shop API; its first entry must be the sent
        // gift, with a count of one.
        GiftListP wall = await(cb -> AppServices.getShopApi().getGiftList("1003", null, cb));
        assertEquals("玫瑰", wall.getGifts().get(0).getName());
        assertEquals(1, wall.getGifts().get(0).getNum());
    }
}
