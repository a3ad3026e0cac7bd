/*
 * Runs family, voice room and group chat requests through their holder singletons, switching the
 * signed-in user to play each side. The answer helper takes the answer's Class so that T is fixed
 * at the call site and the lambda's callback type is known; it then waits for the callback as the
 * other tests do. Each test uses a fresh driver built with the test instance and stopped after it.
 */
package app.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.ChatContent;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import app.api2.RoomApi;
import service.FamilyHolder;
import service.GroupHolder;
import service.RoomHolder;
import start.AppDriver;

/**
 * Round trips through FamilyApi, RoomApi and GroupApi to the backend stand-in and back.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyGroupRoomApiTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** Sends a request and waits for its answer, of class type. */
    private static <T> T answer(Class<T> type, Consumer<RequestDataCallback<T>> request) {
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

    @Test
    public void anApprovedApplicantIsAMember() {
        app.signIn(1003);
        // 1003 applies to family "1" first; 1001 then calls createFamily with "1003," and that
        // family id, after which the member list must include 1003.
        assertTrue(answer(Family.class, cb -> FamilyHolder.getInstance().applyToFamily("", "1", cb)).isSuccess());
        app.signIn(1001);
        assertTrue(answer(Family.class, cb -> FamilyHolder.getInstance().createFamily("1", "1003,", "1", cb)).isSuccess());
        UserListP members = answer(UserListP.class, cb -> FamilyHolder.getInstance().fetchFamilyUsers(0, "1", null, cb));
        assertTrue(members.getMembers().stream().anyMatch(user -> user.getId() == 1003));
    }

    @Test
    public void aTakenSeatShowsUntilItIsLeft() {
        RoomApi rooms = RoomHolder.getInstance();
        app.signIn(1003);
        // Entering room 101 comes before asking for seat 3 in it.
        assertTrue(answer(FamilyVoiceRoomP.class, cb -> rooms.enterRoom(0, null, "101", FamilyVoiceRoomP.class, cb)).isSuccess());
        assertTrue(answer(BaseProtocol.class, cb -> rooms.applySeat(101, 3, cb)).isSuccess());
        assertEquals(1003, seat3());
        assertTrue(answer(BaseProtocol.class, cb -> rooms.releaseSeat(101, cb)).isSuccess());
        // After the seat is released, its user id reads 0.
        assertEquals(0, seat3());
    }

    /** Who is on seat 3 of room 101. */
    private static int seat3() {
        return answer(FamilyVoiceRoomP.class, cb -> RoomHolder.getInstance()
                .loadRoomDetail(101, FamilyVoiceRoomP.class, cb)).getMics().get(2).getUser_id();
    }

    @Test
    public void aPostedMessageIsListed() {
        app.signIn(1003);
        Chat chat = new Chat();
        chat.setGroup_id(3);
        chat.setContent_type("text");
        ChatContent content = new ChatContent();
        content.setContent("第三章读完了");
        chat.setContentObject(content);
        // 1003 posts a text message to group 3.
        Chat sent = answer(Chat.class, cb -> GroupHolder.getInstance().createChat(chat, cb));
        assertTrue(sent.isSuccess());
        GroupChatMessageListP list = answer(GroupChatMessageListP.class, cb -> GroupHolder.getInstance().getGroupChatMessages("3", null, cb));
        // The new message is expected as the last entry of the list.
        Chat last = list.getGroup_chats().get(list.getGroup_chats().size() - 1);
        assertEquals(sent.getId(), last.getId());
        assertEquals("第三章读完了", last.getContentObject().getContent());
        // Someone outside the group cannot post in it.
        app.signIn(1004);
        // The same chat object is sent again, now as 1004.
        assertFalse(answer(Chat.class, cb -> GroupHolder.getInstance().createChat(chat, cb)).isSuccess());
    }
}
