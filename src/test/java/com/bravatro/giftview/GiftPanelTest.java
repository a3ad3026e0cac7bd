/*
 * Exercises the gift panel laid over the main screen and backed by AppDriver's backend. Each test
 * signs in, adds a GiftView over the content and calls setup with a receiver, a room and a flag.
 * It then sends the first gift listed and checks the diamond balance, the combo banner in the
 * panel's lanes, the receiver's gift wall or a reminder dialog. The expected numbers follow from a
 * price of 10 diamonds per gift and a starting balance of 1000 for user 1001.
 */
package com.bravatro.giftview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.LevelUpgradeInfo;
import com.app.model.protocol.bean.SeatUser;
import com.bravatro.assemble.R;
import com.bravatro.giftanim.GiftAnimView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.api2.AppServices;
import app.giftlist.GiftAdapter;
import app.profile.UserDetailActivity;
import k.i.w.i.m.upgrade_remind.MedalNobleLightUpRemindDialog;
import start.AppDriver;

/** The gift panel as a chat and a room show it, over the app's main screen. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {
    private AppDriver app;
    private Activity main;
    private GiftView panel;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void open(int me) {
        // Signing in must come before launch so the app starts logged in as me; the panel is added
        // at match_parent (-1) in both directions.
        app.signIn(me);
        app.launch();
        main = app.current();
        panel = new GiftView(main);
        main.addContentView(panel, new FrameLayout.LayoutParams(-1, -1));
    }

    private int balance(int userId) {
        // Reads the balance from the backend's state, under diamond_info.amount, rather than from
        // the UI.
        return app.backend.state().user(userId).getJSONObject("diamond_info").getIntValue("amount");
    }

    /** Shows the panel, waits for its gifts (the first one picked) and sends count of it. */
    private void send(int count) {
        panel.showGiftPanel();
        // The wait ensures the gift list has loaded and a gift is picked before count is set and
        // send is tapped.
        assertTrue(AppDriver.waitFor(() -> panel.selected != null));
        panel.count = count;
        AppDriver.tap(main, R.id.tv_send);
    }

    private GiftAnimView shownBanner() {
        // Returns the first lane that is visible and holds a message, or null when no banner
        // shows, which the refused-gift test relies on.
        for (GiftAnimView lane : panel.comboView.lanes) {
            if (lane.getVisibility() == View.VISIBLE && lane.getAnimMessage() != null) {
                return lane;
            }
        }
        return null;
    }

    /** The receiver's gift wall as the profile shows it: name and count of each gift. */
    private List<String> wall(int userId) {
        // The callback may run on another thread, so its result passes through an AtomicReference
        // that the wait polls.
        AtomicReference<GiftListP> wall = new AtomicReference<>();
        AppServices.getShopApi().getGiftList(String.valueOf(userId), null, new RequestDataCallback<GiftListP>() {
            @Override
            public void dataCallback(GiftListP obj) {
                wall.set(obj);
            }
        });
        assertTrue(AppDriver.waitFor(() -> wall.get() != null));
        GiftAdapter adapter = new GiftAdapter(main, wall.get().getGifts());
        // The panel serves only as parent for inflating the holder; binding position 0 yields the
        // first gift's name and count as the row shows them.
        GiftAdapter.GiftViewHolder holder = adapter.onCreateViewHolder((ViewGroup) panel, 0);
        adapter.onBindViewHolder(holder, 0);
        return Arrays.asList(holder.getNameView().getText().toString(), holder.getNumberView().getText().toString());
    }

    @Test
    public void aGiftInAChatIsPaidShownAndOnTheWall() throws Exception {
        open(1001);
        panel.setup(main, 1002, null, false);
        panel.setFr("chat");
        send(1);
        assertTrue(AppDriver.waitFor(() -> shownBanner() != null));
        // One gift at 10 diamonds leaves 1000 - 10 = 990, which the panel's balance text must also
        // read.
        assertEquals(1000 - 10, balance(1001));
        assertTrue(AppDriver.texts(shownBanner()).contains("送给" + app.backend.state().user(1002).getString("nickname")));
        assertTrue(AppDriver.texts(panel).contains("余额：990钻石"));
        assertEquals(Arrays.asList("玫瑰", "1"), wall(1002));
        // the receiver's page shows it among the gifts, with the picture the server has for it
        AppServices.getSessionHolder().openUrl("app://users/profile?user_id=1002");
        Activity page = app.current();
        RecyclerView strip = page.findViewById(R.id.gift_recyclerview);
        assertTrue(AppDriver.waitFor(() -> strip.getChildCount() == 1));
        ImageView picture = strip.getChildAt(0).findViewById(R.id.iv_image);
        String url = ((UserDetailActivity) page).shownUser().getUser_gifts().get(0).getImage_url();
        // The top-left pixel of the image decoded straight from the served URL is compared with a
        // pixel of the bitmap in the row, proving the row shows the server's picture.
        int served = BitmapFactory.decodeStream(new URL(url).openStream()).getPixel(0, 0);
        assertTrue(AppDriver.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(1, 1) == served));
        page.finish();

        // the same gift again counts up on the same banner
        send(1);
        assertTrue(AppDriver.waitFor(() -> shownBanner().getAnimMessage().getComboCount() == 2));
        // Two sends of one gift cost 2 × 10 = 20, leaving 980.
        assertEquals(1000 - 2 * 10, balance(1001));
    }

    @Test
    public void theSameGiftSentAgainAfterEachBounceCountsUp() {
        open(1001);
        panel.setup(main, 1002, null, false);
        send(1);
        assertTrue(AppDriver.waitFor(() -> shownBanner() != null));
        GiftAnimView banner = shownBanner();
        for (String count : Arrays.asList("x2", "x3")) {
            // waitWithClock advances time by up to 15000 ms so the combo animation can finish;
            // each later send must then read x2 and then x3 on the same banner.
            assertTrue(AppDriver.waitWithClock(() -> banner.getAnimMessage().isComboAnimationOver(), 15000));
            send(1);
            assertTrue(AppDriver.waitWithClock(() -> count.equals(banner.giftNumView.getText().toString()), 15000));
        }
    }

    @Test
    public void aGiftInARoomGoesToEachSeatPicked() {
        open(1001);
        // Receiver -1 with room "7" and the flag true sets the panel up for a room, where
        // receivers come from the picked seats.
        panel.setup(main, -1, "7", true);
        panel.setSeatUsers(Arrays.asList(seat(1, 1002), seat(2, 1003)));
        send(1);
        // Sending before any seat is picked is refused with a toast asking to choose a receiver.
        assertEquals("请选择收礼人", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 2; i++) {
            panel.seatViews.get(i).findViewById(R.id.rl_root).performClick();
        }
        // Two seats at count 2 cost 2 × 2 × 10 = 40, leaving 960, and each receiver's wall shows
        // the gift with count 2.
        panel.count = 2;
        AppDriver.tap(main, R.id.tv_send);
        assertTrue(AppDriver.waitFor(() -> shownBanner() != null));
        assertEquals(1000 - 2 * 2 * 10, balance(1001));
        assertEquals(Arrays.asList("玫瑰", "2"), wall(1002));
        assertEquals(Arrays.asList("玫瑰", "2"), wall(1003));
    }

    @Test
    public void withoutDiamondsTheGiftIsRefused() {
        // User 1004 starts with 0 diamonds, so the send is refused with a low-balance toast, no
        // banner shows and the balance stays 0.
        open(1004);
        panel.setup(main, 1002, null, false);
        send(1);
        assertTrue(AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("余额不足")));
        assertEquals(null, shownBanner());
        assertEquals(0, balance(1004));
    }

    @Test
    public void lightingAMedalIsRemindedOnce() {
        open(1001);
        panel.setup(main, 1002, null, false);
        // Ten gifts, 100 diamonds, are expected to light the bronze medal named in the reminder
        // dialog.
        send(10);
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MedalNobleLightUpRemindDialog));
        Dialog remind = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(remind.getWindow().getDecorView()).containsAll(Arrays.asList("青铜勋章", "去看看")));
        remind.findViewById(R.id.iv_close).performClick();
        assertTrue(AppDriver.waitFor(() -> !remind.isShowing()));
        // closing it told the server, which has nothing more to remind
        assertTrue(AppDriver.waitFor(() -> pendingRemind().isEmpty()));
    }

    /**
     * Asks the server for a pending upgrade reminder and returns its name, which must be empty
     * once the close has been reported.
     */
    private String pendingRemind() {
        AtomicReference<LevelUpgradeInfo> info = new AtomicReference<>();
        AppServices.getShopApi().fetchUpgradeRemind(new RequestDataCallback<LevelUpgradeInfo>() {
            @Override
            public void dataCallback(LevelUpgradeInfo obj) {
                info.set(obj);
            }
        });
        assertTrue(AppDriver.waitFor(() -> info.get() != null));
        return info.get().getName();
    }

    /**
     * A seat needs only its number and occupant's user id for setSeatUsers and the seat views.
     */
    private static SeatUser seat(int number, int userId) {
        SeatUser seat = new SeatUser();
        seat.setNumber(number);
        seat.setUser_id(userId);
        return seat;
    }
}
