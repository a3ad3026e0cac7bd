package app.facade;

import static app.facade.ApiRequests.nextPage;
import static app.facade.ApiRequests.paramsWithValues;
import static app.facade.ApiRequests.url;
import android.text.TextUtils;

import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;

import app.api2.FamilyApi;

import java.util.List;

/**
 * Families: the lists of them, joining (applications the managers answer, invitations), members,
 * the blacklist and the family's settings. A family's chat is its group chat (whose id is the
 * family's), sent through GroupApiImpl. Several names of FamilyApi do not say what their callers
 * use them for; the comment on such a method says what it does. List requests take the last page
 * that came back as their cursor.
 */
public class FamilyApiImpl implements FamilyApi {

    private static <T> void get(Class<T> cls, String url, RequestDataCallback<T> callback) {
        HTTPCaller.Instance().get(cls, url, callback);
    }

    private static <T> void post(Class<T> cls, String path, List<NameValuePair> params, RequestDataCallback<T> callback) {
        HTTPCaller.Instance().post(cls, url(path), params, callback);
    }

    // ---- lists of families ----

    @Override
    public void fetchFamilyListPage(String pageNo, String pageSize, FamilyListP request, RequestDataCallback<FamilyListP> callback) {
        get(FamilyListP.class, url("/api/families", "page", pageNo, "per_page", pageSize), callback);
    }

    @Override
    public void fetchFamilyRanking(FamilyListP familyListP, RequestDataCallback<FamilyListP> callback) {
        String page = familyListP == null ? "1" : nextPage(familyListP.getFamilies() != null, familyListP.getCurrent_page());
        get(FamilyListP.class, url("/api/families/ranking", "page", page), callback);
    }

    /**
     * The families the current user is in, with their members.
     */
    @Override
    public void fetchMyFamilies(RequestDataCallback<FamilyListP> callback) {
        get(FamilyListP.class, url("/api/families/mine"), callback);
    }

    /**
     * The families the current user has applied to.
     */
    @Override
    public void fetchFamilyApplications(FamilyListP familyListP, RequestDataCallback<FamilyListP> callback) {
        String page = familyListP == null ? "1" : nextPage(familyListP.getFamilies() != null, familyListP.getCurrent_page());
        get(FamilyListP.class, url("/api/families/my_applications", "page", page), callback);
    }

    /**
     * The biggest family the current user is not in.
     */
    @Override
    public void fetchRecommendedFamily(RequestDataCallback<Family> callback) {
        get(Family.class, url("/api/families/recommend"), callback);
    }

    // ---- one family ----

    /**
     * payload "members" brings the members along.
     */
    @Override
    public void fetchFamilyInfo(String id, String payload, RequestDataCallback<Family> callback) {
        get(Family.class, url("/api/families/info", "id", id, "with", payload), callback);
    }

    @Override
    public void fetchFamilyDetail(String id, RequestDataCallback<Family> callback) {
        get(Family.class, url("/api/families/info", "id", id, "with", "members"), callback);
    }

    @Override
    public void fetchFamilyById(String id, RequestDataCallback<Family> callback) {
        get(Family.class, url("/api/families/info", "id", id), callback);
    }

    /**
     * The family with id, or when id is empty the one whose group chat is chatId.
     */
    @Override
    public void searchFamily(String chatId, String id, RequestDataCallback<Family> callback) {
        get(Family.class, url("/api/families/info", "id", TextUtils.isEmpty(id) ? null : id, "group_id", chatId), callback);
    }

    /**
     * type is the family's kind; field its avatar URL.
     */
    @Override
    public void createFamilyWithInfo(String type, String name, String desc, String tag, String field, RequestDataCallback<Family> callback) {
        post(Family.class, "/api/families/create",
                paramsWithValues("type", type, "name", name, "description", desc, "tag", tag, "avatar_url", field), callback);
    }

    /**
     * Saves family's name, notice and avatar (the ones set); the int is not sent.
     */
    @Override
    public void editFamily(int pageSize, Family family, RequestDataCallback<Family> callback) {
        post(Family.class, "/api/families/update", paramsWithValues("id", String.valueOf(family.getId()),
                "name", family.getName(), "notice", family.getNotice(), "avatar_url", family.getAvatar_url()), callback);
    }

    /**
     * Renames family id to type.
     */
    @Override
    public void changeFamilyName(String type, String id, RequestDataCallback<Family> callback) {
        post(Family.class, "/api/families/update", paramsWithValues("id", id, "name", type), callback);
    }

    /**
     * Sets the notice of family pageSize to request's.
     */
    @Override
    public void setFamilyNotice(int pageSize, Family request, RequestDataCallback<Family> callback) {
        post(Family.class, "/api/families/update", paramsWithValues("id", String.valueOf(pageSize), "notice", request.getNotice()), callback);
    }

    /**
     * Names (and opens, when it has none) the group chat of family familyId after payload; the
     * int and version are not sent.
     */
    @Override
    public void createFamilyGroup(String familyId, int pageSize, String version, String payload, RequestDataCallback<Family> callback) {
        post(Family.class, "/api/families/group", paramsWithValues("id", familyId, "name", payload), callback);
    }

    /**
     * Dismisses family type; for its owner.
     */
    @Override
    public void dismissFamily(String type, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/dismiss", paramsWithValues("id", type), callback);
    }

    @Override
    public void quitFamily(String familyId, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/quit", paramsWithValues("id", familyId), callback);
    }

    /**
     * Sets the level of family pageSize to pageNo; for its owner.
     */
    @Override
    public void setFamilyLevel(int pageSize, int pageNo, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/level", paramsWithValues("id", String.valueOf(pageSize), "level", String.valueOf(pageNo)), callback);
    }

    /**
     * Sets the status of family pageSize to pageNo (1 open to applications, 0 closed); for its
     * owner.
     */
    @Override
    public void setFamilyStatus(int pageSize, int pageNo, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/status", paramsWithValues("id", String.valueOf(pageSize), "status", String.valueOf(pageNo)), callback);
    }

    /**
     * The day's sign-in in family pageSize; pageNo is not sent.
     */
    @Override
    public void signInFamily(int pageSize, int pageNo, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/sign_in", paramsWithValues("id", String.valueOf(pageSize)), callback);
    }

    /**
     * Collects reward pageNo of family pageSize.
     */
    @Override
    public void collectFamilyReward(int pageSize, int pageNo, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/rewards/collect",
                paramsWithValues("id", String.valueOf(pageSize), "reward_id", String.valueOf(pageNo)), callback);
    }

    /**
     * Claims task pageNo of family pageSize.
     */
    @Override
    public void claimFamilyTask(int pageSize, int pageNo, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/tasks/claim",
                paramsWithValues("id", String.valueOf(pageSize), "task_id", String.valueOf(pageNo)), callback);
    }

    /**
     * Sets the mode of the voice room of family pageSize to pageNo; userId is where the change
     * was made from.
     */
    @Override
    public void setFamilyRole(int pageSize, int pageNo, int userId, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/voice_room/mode", paramsWithValues("id", String.valueOf(pageSize),
                "mode", String.valueOf(pageNo), "source", String.valueOf(userId)), callback);
    }

    // ---- joining ----

    /**
     * Applies to join family familyId; type goes along as the reason.
     */
    @Override
    public void applyToFamily(String type, String familyId, RequestDataCallback<Family> callback) {
        post(Family.class, "/api/families/apply", paramsWithValues("id", familyId, "reason", type), callback);
    }

    /**
     * Withdraws the application to family type.
     */
    @Override
    public void cancelApplication(String type, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/apply/cancel", paramsWithValues("id", type), callback);
    }

    /**
     * A page of the applications to family familyId, as the family's members (with auth_status);
     * the applicant field, when set, comes first. request is the last page.
     */
    @Override
    public void updateFamily(String familyId, String field, Family request, RequestDataCallback<Family> callback) {
        String page = request == null ? "1" : nextPage(request.getMembers() != null, request.getCurrent_page());
        get(Family.class, url("/api/families/applications", "id", familyId, "user_id", field, "page", page), callback);
    }

    /**
     * Answers the applications of the users param ("12,34,") to family type: field "1" lets them
     * in, "2" turns them down. The answer's members are those users as they are now.
     */
    @Override
    public void createFamily(String type, String param, String field, RequestDataCallback<Family> callback) {
        post(Family.class, "/api/families/applications/handle", paramsWithValues("id", type, "user_ids", param, "status", field), callback);
    }

    /**
     * Invites user type to family familyId.
     */
    @Override
    public void inviteMember(String type, String familyId, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/invite", paramsWithValues("id", familyId, "user_id", type), callback);
    }

    /**
     * Accepts the invitation to family type.
     */
    @Override
    public void acceptInvite(String type, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/invite/accept", paramsWithValues("id", type), callback);
    }

    // ---- members ----

    @Override
    public void fetchFamilyUsers(int pageSize, String familyId, UserListP request, RequestDataCallback<UserListP> callback) {
        String page = request == null ? "1" : nextPage(request.getMembers() != null, request.getCurrent_page());
        get(UserListP.class, url("/api/families/members", "id", familyId, "page", page,
                "per_page", pageSize > 0 ? String.valueOf(pageSize) : null), callback);
    }

    /**
     * Member type of family familyId.
     */
    @Override
    public void fetchFamilyMember(String type, String familyId, RequestDataCallback<User> callback) {
        get(User.class, url("/api/families/member", "id", familyId, "user_id", type), callback);
    }

    /**
     * Removes member type from family familyId.
     */
    @Override
    public void removeMember(String type, String familyId, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/members/remove", paramsWithValues("id", familyId, "user_id", type), callback);
    }

    /**
     * Forbids member pageSize to speak in the family's chat.
     */
    @Override
    public void muteMember(String familyId, int pageSize, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/groups/forbidden", paramsWithValues("group_id", familyId, "user_id", String.valueOf(pageSize)), callback);
    }

    /**
     * A page of family familyId's blacklist, as members; request is the last page.
     */
    @Override
    public void searchFamilyMembers(String familyId, UserListP request, RequestDataCallback<UserListP> callback) {
        String page = request == null ? "1" : nextPage(request.getMembers() != null, request.getCurrent_page());
        get(UserListP.class, url("/api/families/blacklist", "id", familyId, "page", page), callback);
    }

    /**
     * Puts user value on family familyId's blacklist (out of the family, and unable to apply).
     */
    @Override
    public void updateMember(String familyId, int value, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/blacklist/add", paramsWithValues("id", familyId, "user_id", String.valueOf(value)), callback);
    }

    /**
     * Takes user pageSize off family familyId's blacklist.
     */
    @Override
    public void transferOwner(String familyId, int pageSize, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/blacklist/remove", paramsWithValues("id", familyId, "user_id", String.valueOf(pageSize)), callback);
    }

    // ---- the family's chat and rankings ----

    @Override
    public void sendFamilyChat(Chat chat, RequestDataCallback<Chat> callback) {
        GroupApiImpl.getInstance().createChat(chat, callback);
    }

    /**
     * The messages of group type before message id (the newest when id is empty).
     */
    @Override
    public void fetchFamilyMessages(String type, String id, RequestDataCallback<GroupChatMessageListP> callback) {
        GroupApiImpl.getInstance().getGroupChatMessages(type, id, callback);
    }

    /**
     * Message id of group type.
     */
    @Override
    public void fetchFamilyChat(String type, String id, RequestDataCallback<Chat> callback) {
        get(Chat.class, url("/api/group_chats/detail", "group_id", type, "id", id), callback);
    }

    /**
     * The couple ranking of family pageSize.
     */
    @Override
    public void fetchLoveList(int pageSize, LoveListP request, RequestDataCallback<LoveListP> callback) {
        GroupApiImpl.getInstance().getLoveRanking(pageSize, request, callback);
    }
}
