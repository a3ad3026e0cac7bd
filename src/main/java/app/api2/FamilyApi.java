/*
 * Declares the asynchronous family calls: creating, editing and dismissing families; managing
 * members, roles, notices and rewards; and fetching family details, lists, rankings, applications
 * and chat messages. No method returns a value, and each answer arrives through its
 * RequestDataCallback. The callback is typed by what comes back: Family, User or Chat beans, list
 * protocols such as FamilyListP and UserListP, or a bare BaseProtocol.
 */
package app.api2;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;

public interface FamilyApi {
    /**
     * Takes a UserListP besides the family id and answers with a UserListP.
     */
    void fetchFamilyUsers(int pageSize, String familyId, UserListP request, RequestDataCallback<UserListP> callback);

    void createFamilyGroup(String familyId, int pageSize, String version, String payload, RequestDataCallback<Family> callback);

    void editFamily(int pageSize, Family family, RequestDataCallback<Family> callback);

    void muteMember(String familyId, int pageSize, RequestDataCallback<BaseProtocol> callback);

    /**
     * Here pageNo and pageSize are both strings, while elsewhere in this interface they are ints.
     */
    void fetchFamilyListPage(String pageNo, String pageSize, FamilyListP request, RequestDataCallback<FamilyListP> callback);

    void signInFamily(int pageSize, int pageNo, RequestDataCallback<BaseProtocol> callback);

    void transferOwner(String familyId, int pageSize, RequestDataCallback<BaseProtocol> callback);

    void updateMember(String familyId, int value, RequestDataCallback<BaseProtocol> callback);

    void applyToFamily(String type, String familyId, RequestDataCallback<Family> callback);

    void searchFamilyMembers(String familyId, UserListP request, RequestDataCallback<UserListP> callback);

    void updateFamily(String familyId, String field, Family request, RequestDataCallback<Family> callback);

    /**
     * Takes a LoveListP with an int size and answers with a LoveListP.
     */
    void fetchLoveList(int pageSize, LoveListP request, RequestDataCallback<LoveListP> callback);

    /**
     * Sends a Chat bean and receives a Chat back through the callback.
     */
    void sendFamilyChat(Chat chat, RequestDataCallback<Chat> callback);

    void fetchRecommendedFamily(RequestDataCallback<Family> callback);

    void createFamily(String type, String param, String field, RequestDataCallback<Family> callback);

    void dismissFamily(String type, RequestDataCallback<BaseProtocol> callback);

    void acceptInvite(String type, RequestDataCallback<BaseProtocol> callback);

    /**
     * Takes five strings besides the callback, against three for createFamily; both answer with a
     * Family.
     */
    void createFamilyWithInfo(String type, String name, String desc, String tag, String field, RequestDataCallback<Family> callback);

    void inviteMember(String type, String familyId, RequestDataCallback<BaseProtocol> callback);

    void removeMember(String type, String familyId, RequestDataCallback<BaseProtocol> callback);

    void fetchFamilyMember(String type, String familyId, RequestDataCallback<User> callback);

    void setFamilyLevel(int pageSize, int pageNo, RequestDataCallback<BaseProtocol> callback);

    /**
     * The only call here that takes three ints; it answers with a BaseProtocol, not an updated
     * Family.
     */
    void setFamilyRole(int pageSize, int pageNo, int userId, RequestDataCallback<BaseProtocol> callback);

    void fetchMyFamilies(RequestDataCallback<FamilyListP> callback);

    void setFamilyNotice(int pageSize, Family request, RequestDataCallback<Family> callback);

    void quitFamily(String familyId, RequestDataCallback<BaseProtocol> callback);

    void collectFamilyReward(int pageSize, int pageNo, RequestDataCallback<BaseProtocol> callback);

    void setFamilyStatus(int pageSize, int pageNo, RequestDataCallback<BaseProtocol> callback);

    /**
     * fetchFamilyInfo, fetchFamilyDetail and fetchFamilyById each take a string id and answer with
     * a Family; fetchFamilyInfo also takes a payload string.
     */
    void fetchFamilyInfo(String id, String payload, RequestDataCallback<Family> callback);

    /**
     * Takes a FamilyListP and answers with one, as fetchFamilyRanking and fetchFamilyListPage also
     * do.
     */
    void fetchFamilyApplications(FamilyListP familyListP, RequestDataCallback<FamilyListP> callback);

    void fetchFamilyDetail(String id, RequestDataCallback<Family> callback);

    void searchFamily(String chatId, String id, RequestDataCallback<Family> callback);

    void fetchFamilyChat(String type, String id, RequestDataCallback<Chat> callback);

    void claimFamilyTask(int pageSize, int pageNo, RequestDataCallback<BaseProtocol> callback);

    void fetchFamilyRanking(FamilyListP familyListP, RequestDataCallback<FamilyListP> callback);

    void fetchFamilyById(String id, RequestDataCallback<Family> callback);

    void changeFamilyName(String type, String id, RequestDataCallback<Family> callback);

    /**
     * Answers with GroupChatMessageListP, the only group-chat list type used in this interface.
     */
    void fetchFamilyMessages(String type, String id, RequestDataCallback<GroupChatMessageListP> callback);

    void cancelApplication(String type, RequestDataCallback<BaseProtocol> callback);
}
