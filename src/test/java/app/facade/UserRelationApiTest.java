/*
 * Checks user lists and quick replies through UserRelationHolder and TaskHolder. answer sends a
 * request and waits for its callback as the other tests do; ids turns a user list into ids in list
 * order, so the assertions also check ordering. The lists must leave out the signed-in user, a
 * follow-up page is reached by a tab's url, nearby needs a signed-in user, and changes to quick
 * replies show in the next read.
 */
package app.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.QuickReplyListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import service.TaskHolder;
import service.UserRelationHolder;
import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class UserRelationApiTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static <T> T answer(Consumer<RequestDataCallback<T>> request) {
        AtomicReference<T> answer = new AtomicReference<>();
        request.accept(new RequestDataCallback<T>() {
            @Override
            public void dataCallback(T obj) {
                answer.set(obj);
            }
        });
        assertTrue(AppDriver.waitFor(() -> answer.get() != null));
        return answer.get();
    }

    private static List<Integer> ids(UserListP list) {
        List<Integer> ids = new ArrayList<>();
        for (User user : list.getUsers()) {
            ids.add(user.getId());
        }
        return ids;
    }

    @Test
    public void nearbyAndRecommendListsLeaveTheUserOut() {
        app.signIn(1001);
        UserListP near = answer(cb -> UserRelationHolder.getInstance().refreshUsers(new UserListP(), cb));
        // 1001 is signed in, so it is absent and the other three users come in id order.
        assertEquals(List.of(1002, 1003, 1004), ids(near));

        UserListP all = answer(cb -> UserRelationHolder.getInstance().loadUsers(new UserListP(), cb));
        assertEquals(List.of(1002, 1003, 1004), ids(all));
        // the next page of the "女神" tab, as the user pager asks for it by the tab's path
        String women = all.getTabs().get(1).getUrl();
        // A fresh UserListP asks for the first page; that page holds only 1003 and is the last.
        UserListP cursor = new UserListP();
        UserListP page = answer(cb -> UserRelationHolder.getInstance().getUserListByName(women, cursor, cb));
        assertEquals(List.of(1003), ids(page));
        assertTrue(page.isLastPaged());
    }

    @Test
    public void nearbyNeedsASignedInUser() {
        RuntimeData.getInstance().setUser(null);
        UserListP near = answer(cb -> UserRelationHolder.getInstance().refreshUsers(new UserListP(), cb));
        // With no signed-in user the answer carries error -2 instead of a list.
        assertEquals(-2, near.getError());
    }

    @Test
    public void quickRepliesChangedComeBackChanged() {
        app.signIn(1001);
        BaseProtocol updated = answer(cb -> TaskHolder.getInstance().updateQuickReply("2", "新的介绍", cb));
        assertTrue(updated.isSuccess());
        // The lambda's parameter type is written out so T is BaseProtocol; on its own the call
        // gives nothing to infer T from.
        assertTrue(answer((RequestDataCallback<BaseProtocol> cb) -> TaskHolder.getInstance().deleteQuickReply("1", cb)).isSuccess());
        // another user's quick reply is not the signed-in user's to delete
        assertEquals(-1, answer((RequestDataCallback<BaseProtocol> cb) -> TaskHolder.getInstance().deleteQuickReply("4", cb)).getError());

        // After reply 2 is edited and reply 1 deleted, the "audio" list holds only reply 2,
        // carrying its new remark.
        QuickReplyListP audio = answer(cb -> TaskHolder.getInstance().getQuickReplies("audio", cb));
        assertEquals(1, audio.getQuick_replies().size());
        assertEquals(2, audio.getQuick_replies().get(0).getId());
        assertEquals("新的介绍", audio.getQuick_replies().get(0).getRemark());
    }
}
