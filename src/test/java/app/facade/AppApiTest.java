/*
 * Checks the app-level API end to end against the backend that AppDriver runs, with user 1001
 * signed in before each test and the driver stopped after it. Each request goes through call,
 * which gives the API a callback that stores the answer and then blocks until AppDriver.waitFor
 * sees it, so every test reads as plain sequential steps. The tests check that a write (profile
 * field, follow, posted dynamic, like) shows up in a later read, and that a refused request
 * carries its reason.
 */
package app.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import app.api2.AppApi;
import service.AppHolder;
import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class AppApiTest {
    /**
     * Taken from the AppHolder singleton when the test object is built, which is before setUp
     * signs anyone in.
     */
    private final AppApi api = AppHolder.getInstance();
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        // Every test here acts as 1001; the self-follow test below depends on that.
        app.signIn(1001);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Sends one request and waits for the answer that reaches its callback. */
    private static <T extends BaseProtocol> T call(Consumer<RequestDataCallback<T>> request) {
        // The callback may run on another thread, so the answer goes into an AtomicReference that
        // the waiting thread polls.
        AtomicReference<T> answer = new AtomicReference<>();
        request.accept(new RequestDataCallback<T>() {
            @Override
            public void dataCallback(T obj) {
                answer.set(obj);
            }
        });
        // If no answer arrives, waitFor returns false and this assertion fails the test, so
        // callers never get a null answer back.
        assertTrue(AppDriver.waitFor(() -> answer.get() != null));
        return answer.get();
    }

    @Test
    public void aProfileFieldChangedComesBackOnTheProfile() {
        User changed = call(cb -> api.updateUserInfo("nickname", "小雨点", null, cb));
        assertTrue(changed.isSuccess());
        User fetched = call(cb -> api.getUserById("1001", cb));
        assertEquals("小雨点", fetched.getNickname());
    }

    @Test
    public void aFollowedUserIsListedUntilUnfollowed() {
        GeneralResultP followed = call(cb -> api.followUser("1002", cb));
        assertTrue(followed.isSuccess());
        UserListP follows = call(cb -> api.loadFollowingList(null, cb));
        // The followed user must be the only entry after a single follow from a fresh driver.
        assertEquals(1, follows.getUsers().size());
        assertEquals(1002, follows.getUsers().get(0).getId());
        assertTrue(follows.getUsers().get(0).isFollowing());

        BaseProtocol unfollowed = call(cb -> api.unfollowUser("1002", cb));
        assertTrue(unfollowed.isSuccess());
        follows = call(cb -> api.loadFollowingList(null, cb));
        assertTrue(follows.getUsers().isEmpty());
    }

    @Test
    public void aPostedDynamicHeadsTheFeedAndTakesOneLikePerUser() {
        Dynamic posted = call(cb -> api.postDynamic("第一条动态", "杭州", "", "", "", 1, cb));
        assertTrue(posted.isSuccess());
        DynamicListP feed = call(cb -> api.loadDynamicList(null, cb));
        Dynamic first = feed.getFeeds().get(0);
        assertEquals(posted.getId(), first.getId());
        assertEquals("第一条动态", first.getContent());
        assertEquals(1001, first.getUser().getId());
        assertEquals(1, feed.getCurrent_page());

        // Liking the same dynamic twice as the same user must leave the count at "1", so a
        // repeated like is not counted again.
        for (int i = 0; i < 2; i++) {
            Like like = call(cb -> api.likeDynamic(posted.getId(), "from_dynamic", cb));
            assertEquals("1", like.getLike_num());
        }
    }

    @Test
    public void anErrorAnswerBringsItsReason() {
        // 1001 is the signed-in user, so this asks to follow oneself and must be refused.
        GeneralResultP answer = call(cb -> api.followUser("1001", cb));
        assertFalse(answer.isSuccess());
        assertEquals("不能关注自己", answer.getError_reason());
    }
}
