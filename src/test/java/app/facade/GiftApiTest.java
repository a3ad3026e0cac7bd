/*
 * Checks that sending gifts through GiftHolder charges the sender and shows on the receiver's gift
 * wall read through AppHolder, and that a gift the sender cannot afford changes nothing. send and
 * wall each wait for their own callback answer, and balance reads the diamond amount straight from
 * the backend state, so the cost is checked on the server side.
 */
package app.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import service.AppHolder;
import service.GiftHolder;
import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class GiftApiTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static <T> RequestDataCallback<T> into(AtomicReference<T> answer) {
        return new RequestDataCallback<T>() {
            @Override
            public void dataCallback(T obj) {
                answer.set(obj);
            }
        };
    }

    /**
     * "user_detail" is passed as the place the gift is sent from; count is how many of the gift go
     * in one request.
     */
    private Gift send(String giftId, String userId, int count) {
        AtomicReference<Gift> sent = new AtomicReference<>();
        GiftHolder.getInstance().sendGiftWithCount("user_detail", giftId, userId, count, into(sent));
        assertTrue(AppDriver.waitFor(() -> sent.get() != null));
        return sent.get();
    }

    private GiftListP wall(String userId) {
        AtomicReference<GiftListP> wall = new AtomicReference<>();
        AppHolder.getInstance().getGiftList(userId, null, into(wall));
        assertTrue(AppDriver.waitFor(() -> wall.get() != null));
        return wall.get();
    }

    private int balance(int userId) {
        return app.backend.state().user(userId).getJSONObject("diamond_info").getIntValue("amount");
    }

    @Test
    public void aSentGiftCostsTheSenderAndShowsOnTheReceiversWall() {
        app.signIn(1001);
        // The wall starts at "0", so the "3" read later comes only from this send.
        assertEquals("0", wall("1002").getUser_receiver_total_nums());

        Gift sent = send("2", "1002", 3);

        assertTrue(sent.getError_reason(), sent.isSuccess());
        assertEquals("爱心 x3", sent.getContent());
        // Three of gift "2" at 66 each take 198 from a balance of 1000, leaving 802.
        assertEquals(1000 - 3 * 66, balance(1001));
        GiftListP wall = wall("1002");
        assertEquals("3", wall.getUser_receiver_total_nums());
        assertEquals("爱心", wall.getGifts().get(0).getName());
        assertEquals(3, wall.getGifts().get(0).getNum());
    }

    @Test
    public void aGiftDearerThanTheBalanceIsRefusedWithTheReason() {
        app.signIn(1002);

        // 1002 holds 50 diamonds, as the balance check below shows; gift "3" costs more than that.
        Gift refused = send("3", "1001", 1);

        assertEquals(-1, refused.getError());
        assertTrue(refused.getError_reason(), refused.getError_reason().startsWith("余额不足"));
        // A refused gift leaves the sender's balance and the receiver's wall unchanged.
        assertEquals(50, balance(1002));
        assertEquals("0", wall("1001").getUser_receiver_total_nums());
    }
}
