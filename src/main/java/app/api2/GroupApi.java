package app.api2;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Forbidden;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.User;

/**
 * Group chats: joining and leaving, their members and rankings, and their messages. Obtained
 * through AppServices.getGroupApi. Ids are the group's id unless a name says otherwise; the
 * list methods take the last page that came back as their cursor.
 */
public interface GroupApi {
    void enterGroup(String id, String redPacketId, RequestDataCallback<GroupChat> callback);

    void getGroupUserProfile(String id, String userId, RequestDataCallback<User> callback);

    /**
     * Without lastId the newest page; with it the messages before that one.
     */
    void getGroupChatMessages(String id, String lastId, RequestDataCallback<GroupChatMessageListP> callback);

    void getLoveRanking(int id, LoveListP lastP, RequestDataCallback<LoveListP> callback);

    void recallChat(String id, String messageId, RequestDataCallback<Chat> callback);

    void getGroupRanking(int id, String rankingType, UserListP lastP, RequestDataCallback<UserListP> callback);

    /**
     * The name the ranking screen calls getGroupRanking by.
     */
    default void getUserRanking(int id, String rankingType, UserListP lastP, RequestDataCallback<UserListP> callback) {
        getGroupRanking(id, rankingType, lastP, callback);
    }

    void forbidUser(String id, String forbiddenIds, RequestDataCallback<Forbidden> callback);

    /**
     * Leaves the group, retrying on failure.
     */
    void retryExit(String id);

    void getGroupUsers(String id, String sort, UserListP lastP, RequestDataCallback<UserListP> callback);

    void permitUser(String id, String permitIds, RequestDataCallback<Forbidden> callback);

    void getGroups(GroupChatListP lastP, String categoryId, RequestDataCallback<GroupChatListP> callback);

    void createChat(Chat chat, RequestDataCallback<Chat> callback);

    void kickOut(String id, String kickIds, RequestDataCallback<BaseProtocol> callback);
}
