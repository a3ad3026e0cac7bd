/*
 * Declares the app's account, profile, feed, relation, medal, gift and verification requests.
 * Almost every method returns void and hands its result back through a RequestDataCallback typed
 * to the protocol or bean it yields; getCurrentUser and getCachedAlbumList are the only members
 * that return a value directly. Paged lists pass a list object such as UserListP, DynamicListP,
 * GuardListP or MedalsListP in and get the same type back through the callback. The one default
 * method, sendLike, routes to likeDynamic or cancelLike, so an implementation supplies those two
 * and inherits the toggle.
 */
package app.api2;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.AirDropListP;
import com.app.model.protocol.AlbumListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.FastWordListP;
import com.app.model.protocol.FeedBackTypeListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.GuardListP;
import com.app.model.protocol.MedalsListP;
import com.app.model.protocol.PluginUpdateP;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.TopicSquareDetailP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.ApiResult;
import com.app.model.protocol.bean.CometUrl;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.DynamicConfiguration;
import com.app.model.protocol.bean.FeedsListP;
import com.app.model.protocol.bean.GreetCheck;
import com.app.model.protocol.bean.GuardRemove;
import com.app.model.protocol.bean.LevelUpgradeInfo;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Medals;
import com.app.model.protocol.bean.OnlineMatching;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.SignIn;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.TopicSquareP;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.form.UploadIdCardForm;

import java.util.HashMap;
import java.util.Map;

public interface AppApi {

    void fetchUserByFlag(boolean flag, RequestDataCallback<User> requestDataCallback);

    /**
     * No return value: the logged-in User reaches the caller only through the callback, so code
     * after this call cannot read it yet.
     */
    void loginWithCredentials(String account, String password, RequestDataCallback<User> requestDataCallback);

    void checkPluginUpdate(String plugin, RequestDataCallback<PluginUpdateP> requestDataCallback);

    /**
     * Same parameter and callback types as submitIdCard, so the compiler cannot catch picking the
     * wrong one of the two.
     */
    void uploadIdCard(UploadIdCardForm uploadIdCardFormP, RequestDataCallback<UploadIdCard> requestDataCallback);

    void getGeneralResult(RequestDataCallback<GeneralResultP> requestDataCallback);

    void getUserByName(String name, RequestDataCallback<User> requestDataCallback);

    /**
     * Returns a User directly rather than through a callback; with getCachedAlbumList, one of only
     * two members here that do.
     */
    User getCurrentUser();

    /**
     * The DynamicListP goes in with a type string and a DynamicListP comes back, so the caller
     * swaps in the returned object for the next page.
     */
    void pageDynamics(String type, DynamicListP dynamicListP, RequestDataCallback<DynamicListP> requestDataCallback);

    /**
     * refreshUserList, loadMoreUserList, searchUserList, pageBlockedUsers and loadFollowingList
     * all share this signature, so only the name separates them.
     */
    void refreshUserList(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void loadMoreUserList(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void loadDynamicList(DynamicListP dynamicListP, RequestDataCallback<DynamicListP> requestDataCallback);

    void fetchBaseByType(int type, RequestDataCallback<BaseProtocol> requestDataCallback);

    void postStringBase(String value, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Keys and values are both strings, so the caller must turn numbers or flags into text before
     * putting them in the map.
     */
    void updateUserProfile(Map<String, String> map, RequestDataCallback<User> requestDataCallback);

    /**
     * Five Strings precede the callback in the order dynamicId, content, commentId, userId, extra;
     * swapping two still compiles, so keep this order at every call site.
     */
    void postDynamicComment(String dynamicId, String content, String commentId, String userId, String extra, RequestDataCallback<DynamicComment> requestDataCallback);

    void setGeneralOption(int option, RequestDataCallback<GeneralResultP> requestDataCallback);

    void getUploadIdCardStatus(RequestDataCallback<UploadIdCard> requestDataCallback);

    void submitFeedback(String type, String content, String contact, RequestDataCallback<BaseProtocol> requestDataCallback);

    void getOnlineMatching(RequestDataCallback<OnlineMatching> requestDataCallback);

    void getRingByCode(String code, int type, String extra, RequestDataCallback<Ring> requestDataCallback);

    void getMedals(String userId, String type, RequestDataCallback<Medals> requestDataCallback);

    void deleteByType(int type, RequestDataCallback<BaseProtocol> requestDataCallback);

    void fetchUserInfo(RequestDataCallback<User> requestDataCallback);

    void getUserOptions(String type, RequestDataCallback<UserOptionP> requestDataCallback);

    void getAbilities(int type, String userId, RequestDataCallback<AbilitiesP> requestDataCallback);

    void searchUserList(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    /**
     * Same signature as updateUserProfile; submitSettings also takes a Map but reports a
     * GeneralResultP instead of a User.
     */
    void updateAccountSettings(Map<String, String> map, RequestDataCallback<User> requestDataCallback);

    void getDynamicComments(String dynamicId, RequestDataCallback<DynamicComment> requestDataCallback);

    void getAirDropList(String type, String userId, String extra, RequestDataCallback<AirDropListP> requestDataCallback);

    void reportUser(String userId, RequestDataCallback<GeneralResultP> requestDataCallback);

    void pageBlockedUsers(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void registerUser(String phone, String password, String code, String extra, RequestDataCallback<User> requestDataCallback);

    void getAlbumList(String userId, RequestDataCallback<AlbumListP> requestDataCallback);

    void getUserDetail(RequestDataCallback<User> requestDataCallback);

    void loadGuardList(int type, GuardListP guardListP, RequestDataCallback<GuardListP> requestDataCallback);

    void bindAccount(String account, String code, RequestDataCallback<BaseProtocol> requestDataCallback);

    void getSignInList(RequestDataCallback<SignInListP> requestDataCallback);

    void loginThirdParty(ThirdLogin thirdLogin, RequestDataCallback<User> requestDataCallback);

    /**
     * The only method in this interface whose callback is not the last parameter: type follows it,
     * so a call written with the callback last will not compile.
     */
    void getCometUrl(RequestDataCallback<CometUrl> requestDataCallback, int type);

    /**
     * topicId is an int while most ids here are Strings, and a FeedsListP goes in but a
     * TopicSquareDetailP comes back, so the result type differs from the argument's.
     */
    void loadPritaDexDetail(int topicId, FeedsListP feedsListP, RequestDataCallback<TopicSquareDetailP> requestDataCallback);

    void likeDynamic(String dynamicId, String type, RequestDataCallback<Like> requestDataCallback);

    /**
     * Likes the dynamic, or takes the like back.
     */
    default void sendLike(String dynamicId, String type, boolean like, RequestDataCallback<Like> requestDataCallback) {
        // For example sendLike("7", t, false, cb) ends in cancelLike("7", t, cb); both branches
        // pass the same id, type and callback unchanged.
        if (like) {
            likeDynamic(dynamicId, type, requestDataCallback);
        } else {
            cancelLike(dynamicId, type, requestDataCallback);
        }
    }

    void sendCodeWithType(String phone, String scene, int type, RequestDataCallback<BaseProtocol> requestDataCallback);

    void deleteDynamic(String dynamicId, RequestDataCallback<BaseProtocol> requestDataCallback);

    void addBlacklist(String userId, RequestDataCallback<GeneralResultP> requestDataCallback);

    /**
     * Same signature as modifyUserField: three Strings field, value, extra, then a User through
     * the callback.
     */
    void updateUserInfo(String field, String value, String extra, RequestDataCallback<User> requestDataCallback);

    void signIn(RequestDataCallback<SignIn> requestDataCallback);

    void cancelLike(String dynamicId, String type, RequestDataCallback<Like> requestDataCallback);

    void getDynamicConfiguration(RequestDataCallback<DynamicConfiguration> requestDataCallback);

    void followUser(String userId, RequestDataCallback<GeneralResultP> requestDataCallback);

    void loadGuardListByKey(String key, GuardListP guardListP, RequestDataCallback<GuardListP> requestDataCallback);

    void requestVerifyStatus(String type, RequestDataCallback<BaseProtocol> requestDataCallback);

    void submitSettings(Map<String, String> map, RequestDataCallback<GeneralResultP> requestDataCallback);

    /**
     * Returns an AlbumListP by userId straight away, unlike getAlbumList, which takes the same
     * userId but answers through a callback.
     */
    AlbumListP getCachedAlbumList(String userId);

    void unfollowUser(String userId, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Declared with HashMap rather than Map, so a caller holding another Map type must copy it
     * into a HashMap first.
     */
    void getRingByParams(HashMap<String, String> hashMap, RequestDataCallback<Ring> requestDataCallback);

    void modifyUserField(String field, String value, String extra, RequestDataCallback<User> requestDataCallback);

    void getGiftList(String userId, String type, RequestDataCallback<GiftListP> requestDataCallback);

    /**
     * The medal or noble level the user reached and was not yet reminded of; an empty name when
     * there is none.
     */
    void fetchUpgradeRemind(RequestDataCallback<LevelUpgradeInfo> requestDataCallback);

    /**
     * Marks a reminder as seen: its id (empty for every one pending), how it showed (popup), its
     * kind (upgrade) and status.
     */
    void requestUpgradeRemind(String id, String type, String kind, int status, RequestDataCallback<GeneralResultP> requestDataCallback);

    void getDynamicDetail(String dynamicId, RequestDataCallback<Dynamic> requestDataCallback);

    void clearUnread(RequestDataCallback<GeneralResultP> requestDataCallback);

    void setReadStatus(int status, RequestDataCallback<BaseProtocol> requestDataCallback);

    void checkGreet(String userId, RequestDataCallback<GreetCheck> requestDataCallback);

    /**
     * Five Strings content, images, video, location, extra come before the int type;
     * postDynamicWithMedia takes type first and adds an int after extra.
     */
    void postDynamic(String content, String images, String video, String location, String extra, int type, RequestDataCallback<Dynamic> requestDataCallback);

    void verifyRealPerson(String name, String idNumber, String image, String extra, RequestDataCallback<RealPersonAuth> requestDataCallback);

    void sendAuthRequest(String type, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Sends a whole User together with the name of one field, unlike updateUserInfo, which sends
     * field and value as Strings.
     */
    void updateUser(User user, String field, RequestDataCallback<User> requestDataCallback);

    void getUserById(String userId, RequestDataCallback<User> requestDataCallback);

    void getFeedbackTypes(RequestDataCallback<FeedBackTypeListP> requestDataCallback);

    void loadDynamicListByTag(DynamicListP dynamicListP, String tag, RequestDataCallback<DynamicListP> requestDataCallback);

    void getSmsToken(String phone, String type, String extra, RequestDataCallback<SmsToken> requestDataCallback);

    void loadMedalsList(String userId, MedalsListP medalsListP, RequestDataCallback<MedalsListP> requestDataCallback);

    void getAirDrop(String id, RequestDataCallback<AirDrop> requestDataCallback);

    void getPritaDex(String type, RequestDataCallback<TopicSquareP> requestDataCallback);

    void getRingByLevel(String code, int level, RequestDataCallback<Ring> requestDataCallback);

    void refreshDynamicList(DynamicListP dynamicListP, String tag, RequestDataCallback<DynamicListP> requestDataCallback);

    void loadUserListByType(int type, UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void deleteAccount(String reason, RequestDataCallback<GeneralResultP> requestDataCallback);

    void sendSmsCode(String phone, RequestDataCallback<BaseProtocol> requestDataCallback);

    void logout(RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Takes an int id, while getDynamicDetail takes a String id; both report a Dynamic.
     */
    void getDynamicById(int dynamicId, RequestDataCallback<Dynamic> requestDataCallback);

    void loadFollowingList(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void getAirDropActivities(String id, String type, RequestDataCallback<AirDropActivities> requestDataCallback);

    void loadFastWords(FastWordListP fastWordListP, String type, RequestDataCallback<FastWordListP> requestDataCallback);

    void getDynamicByCode(String code, String type, RequestDataCallback<Dynamic> requestDataCallback);

    /**
     * page and size are both ints side by side, so passing them in swapped order compiles without
     * warning.
     */
    void getDynamicByPage(int page, int size, RequestDataCallback<Dynamic> requestDataCallback);

    void refreshFastWords(FastWordListP fastWordListP, RequestDataCallback<FastWordListP> requestDataCallback);

    /**
     * Three Strings in the order old, new, confirmation; all share one type, so their order is
     * kept only by the caller.
     */
    void updatePassword(String oldPassword, String newPassword, String confirmPassword, RequestDataCallback<GeneralResultP> requestDataCallback);

    void postFormData(Map<String, String> map, RequestDataCallback<BaseProtocol> requestDataCallback);

    void removeFriend(String userId, RequestDataCallback<GeneralResultP> requestDataCallback);

    void queryStatus(String type, RequestDataCallback<BaseProtocol> requestDataCallback);

    void bindPhone(String phone, String code, String extra, RequestDataCallback<User> requestDataCallback);

    void callApiResult(String url, RequestDataCallback<ApiResult> requestDataCallback);

    /**
     * Same signature as getUploadIdCardStatus; both report an UploadIdCard with no other input.
     */
    void getIdCardStatus(RequestDataCallback<UploadIdCard> requestDataCallback);

    void submitIdCard(UploadIdCardForm uploadIdCardFormP, RequestDataCallback<UploadIdCard> requestDataCallback);

    /**
     * An int type, a String userId and an int position; the two ints cannot be swapped by mistake
     * because the String sits between them.
     */
    void removeGuard(int type, String userId, int position, RequestDataCallback<GuardRemove> requestDataCallback);

    void refreshMedals(String userId, MedalsListP medalsListP, RequestDataCallback<MedalsListP> requestDataCallback);

    /**
     * Same five Strings as postDynamic, but type comes first and an int visibility follows extra.
     */
    void postDynamicWithMedia(int type, String content, String images, String video, String location, String extra, int visibility, RequestDataCallback<Dynamic> requestDataCallback);

    void setFlag(int flag, RequestDataCallback<GeneralResultP> requestDataCallback);

    /**
     * Both ids are ints side by side, so an order mistake is not caught by the compiler.
     */
    void requestByIds(int firstId, int secondId, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * A page of one user's dynamics, newest first.
     */
    void loadUserDynamics(int userId, DynamicListP dynamicListP, RequestDataCallback<DynamicListP> requestDataCallback);

    /**
     * The users who liked the dynamic.
     */
    void getDynamicLikeUsers(String dynamicId, RequestDataCallback<UserListP> requestDataCallback);

    void deleteDynamicComment(String commentId, RequestDataCallback<BaseProtocol> requestDataCallback);

    void removeBlacklist(String userId, RequestDataCallback<GeneralResultP> requestDataCallback);
}
