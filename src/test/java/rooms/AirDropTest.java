/*
 * Enters a room as user 1004 through Rooms and drives its airdrop view. The first test taps a
 * ready airdrop, waits for the gift dialog, taps again for the refusal toast and then asks the
 * shop API for the gift wall. The second test taps a filling airdrop and reads its progress
 * dialog. Each test leaves the room in the After method.
 */
package rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.module.lantaren.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import app.api2.AppServices;
import k.i.w.i.m.airdrop.AirDropDialog;
import k.i.w.i.m.airdrop.AirDropGiftDialog;
import start.AppDriver;

/**
 * The family's airdrop in its room: a full one is received once, and its gift shows; one that is
 * still filling up shows how full it is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class AirDropTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        Rooms.leave(app);
    }

    /**
     * The recorded list keeps dialogs shown earlier as well, so a match needs the right class,
     * isShowing and the text somewhere in its view tree.
     */
    private static boolean showing(Class<? extends Dialog> type, String text) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> type.isInstance(dialog) && dialog.isShowing()
                && AppDriver.texts(dialog.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void aFullAirdropIsReceivedOnce() {
        Rooms.enter(app, 1004, 1);
        Activity activity = app.current();
        View airDrop = activity.findViewById(R.id.airdrop_view);
        TextView get = activity.findViewById(R.id.tv_airdrop_get);
        // The claim label must be visible and read as ready to claim before the tap is made.
        assertTrue(AppDriver.waitFor(() -> get.getVisibility() == View.VISIBLE && "立即领取".contentEquals(get.getText())));

        airDrop.performClick();
        assertTrue(AppDriver.waitFor(() -> showing(AirDropGiftDialog.class, "玫瑰")));
        // the stand-in counts it as received: the airdrop now counts down, and a second claim is refused
        assertTrue(AppDriver.waitFor(get::isSelected));
        airDrop.performClick();
        // The second tap is answered only by a toast with the already-received text.
        assertTrue(AppDriver.waitFor(() -> "已经领取过了".equals(ShadowToast.getTextOfLatestToast())));
        // its five roses are on the receiver's gift wall
        AtomicReference<GiftListP> wall = new AtomicReference<>();
        // The callback can arrive on another thread, so it stores the answer in an AtomicReference
        // that the wait below polls.
        AppServices.getShopApi().getGiftList("1004", null, new RequestDataCallback<GiftListP>() {
            @Override
            public void dataCallback(GiftListP answer) {
                wall.set(answer);
            }
        });
        assertTrue(AppDriver.waitFor(() -> wall.get() != null));
        // The first gift on the wall has a count of 5, the roses from this airdrop.
        assertEquals(5, wall.get().getGifts().get(0).getNum());
    }

    @Test
    public void anAirdropFillingUpShowsHowFullItIs() {
        Rooms.enter(app, 1004, 2);
        View airDrop = app.current().findViewById(R.id.airdrop_view);
        // The tap waits until the airdrop container is visible, so it lands on a loaded view.
        assertTrue(AppDriver.waitFor(() -> airDrop.findViewById(R.id.ll_airdrop_container).getVisibility() == View.VISIBLE));
        airDrop.performClick();
        // Both texts must be in the same showing dialog: the 40% progress and the line saying no
        // one has received the airdrop yet.
        assertTrue(AppDriver.waitFor(() -> showing(AirDropDialog.class, "空投进度 40%")
                && showing(AirDropDialog.class, "还没有人领到空投")));
    }
}
