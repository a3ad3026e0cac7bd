/*
 * Wraps each server call in one method. ApiRequests.url turns a path into an address with the
 * server prefix and adds query pairs, ApiRequests.params builds the form fields, and
 * HTTPCaller.Instance() sends a GET or a POST and parses the answer into the given protocol class
 * for the callback. Only getCurrentUser and getCachedAlbumList return data directly; the rest
 * answer only through their callback. The one piece of state is albumLists, which getAlbumList
 * fills and getCachedAlbumList reads, held in a ConcurrentHashMap so that puts and gets may come
 * from different threads. Paged calls turn their cursor into a page number with nextPage.
 */
package app.facade;

import static app.facade.ApiRequests.nextPage;
import static app.facade.ApiRequests.params;
import static app.facade.ApiRequests.url;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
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

import app.api2.AppApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user's side of the server: account, profile and settings, the feed ("dynamics"), follows,
 * lists of users, medals, sign-in, ID checks and airdrops. Several method names of AppApi do not
 * say what their callers use them for; the comment on such a method names the request it sends.
 * List requests take the last page that came back as their cursor: a cursor that holds no items
 * (or a page of 0) asks for page 1, otherwise the page after it.
 */
public class AppApiImpl implements AppApi {
    /** The last album list that came back for each user id, for getCachedAlbumList. */
    private final Map<String, AlbumListP> albumLists = new ConcurrentHashMap<>();

    // ---- account ----

    @Override
    public void sendSmsCode(String phone, RequestDataCallback<BaseProtocol> callback) {
        // Same path as sendCodeWithType; this one sends only the mobile, with no scene or type.
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/users/send_sms"), params("mobile", phone), callback);
    }

    @Override
    public void sendCodeWithType(String phone, String scene, int type, RequestDataCallback<BaseProtocol> callback) {
        // type goes as its decimal string, e.g. 2 becomes "2".
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/users/send_sms"),
                params("mobile", phone, "scene", scene, "type", String.valueOf(type)), callback);
    }

    /**
     * Signs in with the code sent to the mobile; a mobile the server does not know yet is signed
     * up.
     */
    @Override
    public void registerUser(String phone, String password, String code, String extra, RequestDataCallback<User> callback) {
        // params keeps a pair even when its value is null, unlike the query built by url, which
        // drops it; so a null extra still reaches HTTPCaller as a field.
        HTTPCaller.Instance().post(User.class, url("/api/users/register"),
                params("mobile", phone, "password", password, "auth_code", code, "extra", extra), callback);
    }

    @Override
    public void loginWithCredentials(String account, String password, RequestDataCallback<User> callback) {
        // The answer is parsed as a User, the same class that registerUser and the third-party
        // sign-in return.
        HTTPCaller.Instance().post(User.class, url("/api/users/login"),
                params("account", account, "password", password), callback);
    }

    /**
     * Sends what the third party handed over (the fields of thirdLogin) as they are.
     */
    @Override
    public void loginThirdParty(ThirdLogin thirdLogin, RequestDataCallback<User> callback) {
        List<NameValuePair> params = new ArrayList<>();
        // A null thirdLogin sends an empty form.
        if (thirdLogin != null) {
            // fastjson's JSON.toJSON turns the bean into a JSONObject keyed by its property names.
            // Each property becomes a form field: non-string values are written with
            // String.valueOf (a number 3 becomes "3"), and null values stay null.
            JSONObject fields = (JSONObject) JSON.toJSON(thirdLogin);
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                params.add(new NameValuePair(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue())));
            }
        }
        HTTPCaller.Instance().post(User.class, url("/api/users/third_login"), params, callback);
    }

    @Override
    public void logout(RequestDataCallback<BaseProtocol> callback) {
        // params() with no arguments is an empty list, so the POST carries no fields.
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/users/logout"), params(), callback);
    }

    @Override
    public void deleteAccount(String reason, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/users/delete_account"), params("reason", reason), callback);
    }

    @Override
    public void updatePassword(String oldPassword, String newPassword, String confirmPassword, RequestDataCallback<GeneralResultP> callback) {
        // All three passwords are sent as given; nothing here compares them.
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/users/update_password"),
                params("old_password", oldPassword, "password", newPassword, "confirm_password", confirmPassword), callback);
    }

    /**
     * Asks for a code to bind a mobile: the answer's sms_token goes with the code to bindPhone.
     */
    @Override
    public void getSmsToken(String scene, String mobile, String countryCode, RequestDataCallback<SmsToken> callback) {
        HTTPCaller.Instance().post(SmsToken.class, url("/api/users/sms_token"),
                params("scene", scene, "mobile", mobile, "country_code", countryCode), callback);
    }

    @Override
    public void bindPhone(String smsToken, String code, String mobile, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().post(User.class, url("/api/users/bind_mobile"),
                params("sms_token", smsToken, "auth_code", code, "mobile", mobile), callback);
    }

    @Override
    public void bindAccount(String account, String code, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/users/bind_account"),
                params("account", account, "auth_code", code), callback);
    }

    // ---- the signed-in user ----

    @Override
    public User getCurrentUser() {
        // No request is made: this reads the user that RuntimeData holds in memory.
        return RuntimeData.getInstance().getUser();
    }

    @Override
    public void fetchUserInfo(RequestDataCallback<User> callback) {
        // A GET with no query; the request does not name the user.
        HTTPCaller.Instance().get(User.class, url("/api/users/info"), callback);
    }

    /**
     * Asks for a nickname the server makes up ("change to another one" on the profile form).
     */
    @Override
    public void getUserDetail(RequestDataCallback<User> callback) {
        HTTPCaller.Instance().get(User.class, url("/api/users/random_nickname"), callback);
    }

    @Override
    public void getUserById(String userId, RequestDataCallback<User> callback) {
        // url drops a query pair whose value is null, so a null userId asks /api/users/detail with
        // no user_id at all.
        HTTPCaller.Instance().get(User.class, url("/api/users/detail", "user_id", userId), callback);
    }

    @Override
    public void updateUserProfile(Map<String, String> map, RequestDataCallback<User> callback) {
        // Each map entry becomes one field, and a null map sends an empty form. This is the same
        // path that updateUser and updateUserInfo post to.
        HTTPCaller.Instance().post(User.class, url("/api/users/update"), params(map), callback);
    }

    /**
     * Sends the profile held in user; an age not chosen yet is left out. localAvatar is the avatar
     * file when it could not be uploaded; the avatar URL is then left out, so no local path
     * reaches the server.
     */
    @Override
    public void updateUser(User user, String localAvatar, RequestDataCallback<User> callback) {
        // sex is always sent, as its number's string (1 becomes "1"); the other fields are added
        // only when they are set.
        List<NameValuePair> params = params("sex", String.valueOf(user.getSex()));
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the field out.
        if (!TextUtils.isEmpty(user.getAge())) {
            params.add(new NameValuePair("age", user.getAge()));
        }
        if (!TextUtils.isEmpty(user.getNickname())) {
            params.add(new NameValuePair("nickname", user.getNickname()));
        }
        if (TextUtils.isEmpty(localAvatar) && !TextUtils.isEmpty(user.getAvatar_url())) {
            params.add(new NameValuePair("avatar_url", user.getAvatar_url()));
        }
        HTTPCaller.Instance().post(User.class, url("/api/users/update"), params, callback);
    }

    /**
     * Sets one profile field: field names it, value is its new value.
     */
    @Override
    public void updateUserInfo(String field, String value, String extra, RequestDataCallback<User> callback) {
        // field is used as the form name, so a call with "nickname", v and e sends nickname=v and
        // extra=e.
        HTTPCaller.Instance().post(User.class, url("/api/users/update"), params(field, value, "extra", extra), callback);
    }

    /**
     * Sets one account setting: field names it, value is its new value.
     */
    @Override
    public void modifyUserField(String field, String value, String extra, RequestDataCallback<User> callback) {
        // Same form as updateUserInfo, sent to the settings path instead.
        HTTPCaller.Instance().post(User.class, url("/api/users/update_settings"), params(field, value, "extra", extra), callback);
    }

    /**
     * Account settings, one or more keys ("dialog_audio_status", "hidden_gift", a price key,
     * "cover_video_oss_url", ...), each sent as given.
     */
    @Override
    public void updateAccountSettings(Map<String, String> map, RequestDataCallback<User> callback) {
        // Shares the settings path with modifyUserField and submitSettings; the three differ only
        // in the form they take and the answer class.
        HTTPCaller.Instance().post(User.class, url("/api/users/update_settings"), params(map), callback);
    }

    @Override
    public void submitSettings(Map<String, String> map, RequestDataCallback<GeneralResultP> callback) {
        // The answer is parsed as GeneralResultP rather than User.
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/users/update_settings"), params(map), callback);
    }

    /**
     * Turns do-not-disturb on (true) or off; the answer carries the new disturb_status.
     */
    @Override
    public void fetchUserByFlag(boolean on, RequestDataCallback<User> callback) {
        // true sends status "1", false sends "0".
        HTTPCaller.Instance().post(User.class, url("/api/users/disturb"), params("status", on ? "1" : "0"), callback);
    }

    /**
     * Turns teenager mode on ("1") or off ("0").
     */
    @Override
    public void getUserByName(String status, RequestDataCallback<User> callback) {
        // status is sent as given, unchecked.
        HTTPCaller.Instance().post(User.class, url("/api/users/teenager_mode"), params("status", status), callback);
    }

    /**
     * The choices offered for one setting key, e.g. "user_filter", "audio_tag", "cover_video",
     * "video_dating_price".
     */
    @Override
    public void getUserOptions(String key, RequestDataCallback<UserOptionP> callback) {
        // url URL-encodes the key in UTF-8, so spaces or symbols in it reach the server intact.
        HTTPCaller.Instance().get(UserOptionP.class, url("/api/users/options", "key", key), callback);
    }

    /**
     * What the user may do, and the tip shown, for one feature ("cover_video", "real_person").
     */
    @Override
    public void getAbilities(int userId, String feature, RequestDataCallback<AbilitiesP> callback) {
        // The feature goes in the query as type, with userId written as a decimal string.
        HTTPCaller.Instance().get(AbilitiesP.class,
                url("/api/users/abilities", "user_id", String.valueOf(userId), "type", feature), callback);
    }

    @Override
    public void setGeneralOption(int option, RequestDataCallback<GeneralResultP> callback) {
        // option, and flag below, go as decimal strings in the form.
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/users/general_option"),
                params("option", String.valueOf(option)), callback);
    }

    @Override
    public void setFlag(int flag, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/users/flag"), params("flag", String.valueOf(flag)), callback);
    }

    @Override
    public void queryStatus(String type, RequestDataCallback<BaseProtocol> callback) {
        // queryStatus and requestVerifyStatus are GETs that differ only in path; sendAuthRequest
        // posts the same kind of type as a form field.
        HTTPCaller.Instance().get(BaseProtocol.class, url("/api/users/status", "type", type), callback);
    }

    @Override
    public void requestVerifyStatus(String type, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().get(BaseProtocol.class, url("/api/users/verify_status", "type", type), callback);
    }

    @Override
    public void sendAuthRequest(String type, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/users/auth_request"), params("type", type), callback);
    }

    @Override
    public void getOnlineMatching(RequestDataCallback<OnlineMatching> callback) {
        HTTPCaller.Instance().get(OnlineMatching.class, url("/api/users/online_matching"), callback);
    }

    @Override
    public void getCometUrl(RequestDataCallback<CometUrl> callback, int type) {
        // In this signature the callback comes first; the type goes into the query as a decimal
        // string.
        HTTPCaller.Instance().get(CometUrl.class, url("/api/comet_url", "type", String.valueOf(type)), callback);
    }

    @Override
    public void checkPluginUpdate(String plugin, RequestDataCallback<PluginUpdateP> callback) {
        // The plugin name is URL-encoded into the query.
        HTTPCaller.Instance().get(PluginUpdateP.class, url("/api/plugins/check_update", "plugin", plugin), callback);
    }

    // ---- identity checks ----

    @Override
    public void uploadIdCard(UploadIdCardForm form, RequestDataCallback<UploadIdCard> callback) {
        // uploadIdCard and submitIdCard send the same two image URLs, read from the form's fields,
        // to different paths.
        HTTPCaller.Instance().post(UploadIdCard.class, url("/api/id_cards/upload"),
                params("face_image_oss_url", form.faceImageOssUrl, "national_image_oss_url", form.nationalImageOssUrl), callback);
    }

    @Override
    public void submitIdCard(UploadIdCardForm form, RequestDataCallback<UploadIdCard> callback) {
        HTTPCaller.Instance().post(UploadIdCard.class, url("/api/id_cards/submit"),
                params("face_image_oss_url", form.faceImageOssUrl, "national_image_oss_url", form.nationalImageOssUrl), callback);
    }

    @Override
    public void getIdCardStatus(RequestDataCallback<UploadIdCard> callback) {
        // getIdCardStatus and getUploadIdCardStatus send the very same GET.
        HTTPCaller.Instance().get(UploadIdCard.class, url("/api/id_cards/status"), callback);
    }

    @Override
    public void getUploadIdCardStatus(RequestDataCallback<UploadIdCard> callback) {
        HTTPCaller.Instance().get(UploadIdCard.class, url("/api/id_cards/status"), callback);
    }

    @Override
    public void verifyRealPerson(String name, String idNumber, String image, String extra, RequestDataCallback<RealPersonAuth> callback) {
        // image is sent under the name image_url; a null extra still goes as a null-valued field.
        HTTPCaller.Instance().post(RealPersonAuth.class, url("/api/users/real_person_auth"),
                params("name", name, "id_number", idNumber, "image_url", image, "extra", extra), callback);
    }

    // ---- other users ----

    /**
     * Follows the user.
     */
    @Override
    public void setReadStatus(int userId, RequestDataCallback<BaseProtocol> callback) {
        // The same request as followUser, taking an int id and parsing the answer as BaseProtocol.
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/follows/create"), params("user_id", String.valueOf(userId)), callback);
    }

    @Override
    public void followUser(String userId, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/follows/create"), params("user_id", userId), callback);
    }

    @Override
    public void unfollowUser(String userId, RequestDataCallback<BaseProtocol> callback) {
        // Posts to the follows delete path, the counterpart of followUser's create path.
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/follows/delete"), params("user_id", userId), callback);
    }

    @Override
    public void removeFriend(String userId, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/friends/delete"), params("user_id", userId), callback);
    }

    @Override
    public void addBlacklist(String userId, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/blacklists/create"), params("user_id", userId), callback);
    }

    @Override
    public void reportUser(String userId, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/reports/create"), params("user_id", userId), callback);
    }

    /**
     * A report with its form as given: user_id or family_id, complain_type, content, black,
     * file_oss_url, report_mobile.
     */
    @Override
    public void postFormData(Map<String, String> map, RequestDataCallback<BaseProtocol> callback) {
        // The map is sent as it stands, so whether user_id or family_id appears is up to the
        // caller.
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/reports/create"), params(map), callback);
    }

    @Override
    public void checkGreet(String userId, RequestDataCallback<GreetCheck> callback) {
        HTTPCaller.Instance().get(GreetCheck.class, url("/api/greets/check", "user_id", userId), callback);
    }

    /**
     * Rings a user seen in the feed: from is the place ("feed"), feedId the post it was seen on.
     */
    @Override
    public void getRingByCode(String from, int userId, String feedId, RequestDataCallback<Ring> callback) {
        // A null feedId still goes as a field with a null value; getRingByLevel leaves feed_id out
        // entirely.
        HTTPCaller.Instance().post(Ring.class, url("/api/users/ring"),
                params("from", from, "user_id", String.valueOf(userId), "feed_id", feedId), callback);
    }

    /**
     * Rings a user seen in a list: from is the list ("near").
     */
    @Override
    public void getRingByLevel(String from, int userId, RequestDataCallback<Ring> callback) {
        HTTPCaller.Instance().post(Ring.class, url("/api/users/ring"), params("from", from, "user_id", String.valueOf(userId)), callback);
    }

    @Override
    public void getRingByParams(HashMap<String, String> hashMap, RequestDataCallback<Ring> callback) {
        // The map's entries become the form as they stand, in the map's iteration order.
        HTTPCaller.Instance().post(Ring.class, url("/api/users/ring"), params(hashMap), callback);
    }

    // ---- lists of users ----

    /**
     * The first page, whatever lastP holds.
     */
    @Override
    public void refreshUserList(UserListP lastP, RequestDataCallback<UserListP> callback) {
        // lastP is never read, so every call asks for page 1.
        HTTPCaller.Instance().get(UserListP.class, url("/api/users", "page", "1"), callback);
    }

    @Override
    public void loadMoreUserList(UserListP lastP, RequestDataCallback<UserListP> callback) {
        // nextPage example: a cursor with users and current_page 2 gives "3"; null users, a page
        // of 0 or a null cursor give "1".
        HTTPCaller.Instance().get(UserListP.class, url("/api/users", "page", nextPage(lastP)), callback);
    }

    @Override
    public void searchUserList(UserListP lastP, RequestDataCallback<UserListP> callback) {
        // Only the page is sent, and the cursor alone decides which one.
        HTTPCaller.Instance().get(UserListP.class, url("/api/users/search", "page", nextPage(lastP)), callback);
    }

    /**
     * The users who visited the signed-in user's page (the visitor list asks with type 0).
     */
    @Override
    public void loadUserListByType(int type, UserListP lastP, RequestDataCallback<UserListP> callback) {
        // type goes first in the query, then the page from lastP.
        HTTPCaller.Instance().get(UserListP.class,
                url("/api/visitors", "type", String.valueOf(type), "page", nextPage(lastP)), callback);
    }

    @Override
    public void loadFollowingList(UserListP lastP, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/follows", "page", nextPage(lastP)), callback);
    }

    @Override
    public void pageBlockedUsers(UserListP lastP, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/blacklists", "page", nextPage(lastP)), callback);
    }

    @Override
    public void loadGuardList(int type, GuardListP lastP, RequestDataCallback<GuardListP> callback) {
        // For GuardListP, nextPage does not look at the items: current_page 4 gives "5" and 0
        // gives "1", even when the last page was empty.
        HTTPCaller.Instance().get(GuardListP.class,
                url("/api/guards", "type", String.valueOf(type), "page", nextPage(lastP)), callback);
    }

    @Override
    public void loadGuardListByKey(String key, GuardListP lastP, RequestDataCallback<GuardListP> callback) {
        // A null key is dropped from the query by url, leaving only the page.
        HTTPCaller.Instance().get(GuardListP.class, url("/api/guards", "key", key, "page", nextPage(lastP)), callback);
    }

    @Override
    public void removeGuard(int type, String userId, int position, RequestDataCallback<GuardRemove> callback) {
        // type and position are sent as decimal strings beside the user id.
        HTTPCaller.Instance().post(GuardRemove.class, url("/api/guards/delete"),
                params("type", String.valueOf(type), "user_id", userId, "position", String.valueOf(position)), callback);
    }

    // ---- feed ----

    @Override
    public void loadDynamicList(DynamicListP lastP, RequestDataCallback<DynamicListP> callback) {
        // No type and no tag: the general feed, with the page taken from lastP.
        HTTPCaller.Instance().get(DynamicListP.class, url("/api/feeds", "page", nextPage(lastP)), callback);
    }

    @Override
    public void pageDynamics(String type, DynamicListP lastP, RequestDataCallback<DynamicListP> callback) {
        HTTPCaller.Instance().get(DynamicListP.class, url("/api/feeds", "type", type, "page", nextPage(lastP)), callback);
    }

    @Override
    public void loadDynamicListByTag(DynamicListP lastP, String tag, RequestDataCallback<DynamicListP> callback) {
        // A null tag is dropped from the query, which leaves the same request as loadDynamicList.
        HTTPCaller.Instance().get(DynamicListP.class, url("/api/feeds", "tag", tag, "page", nextPage(lastP)), callback);
    }

    /**
     * The first page of the tag's feed, whatever lastP holds.
     */
    @Override
    public void refreshDynamicList(DynamicListP lastP, String tag, RequestDataCallback<DynamicListP> callback) {
        // Same path and tag as loadDynamicListByTag, with the page fixed at 1.
        HTTPCaller.Instance().get(DynamicListP.class, url("/api/feeds", "tag", tag, "page", "1"), callback);
    }

    @Override
    public void getDynamicDetail(String dynamicId, RequestDataCallback<Dynamic> callback) {
        // getDynamicDetail, getDynamicById and getDynamicByCode all GET /api/feeds/detail; they
        // differ only in whether the post is named by a string id, an int id, or a code with its
        // type.
        HTTPCaller.Instance().get(Dynamic.class, url("/api/feeds/detail", "id", dynamicId), callback);
    }

    @Override
    public void getDynamicById(int dynamicId, RequestDataCallback<Dynamic> callback) {
        HTTPCaller.Instance().get(Dynamic.class, url("/api/feeds/detail", "id", String.valueOf(dynamicId)), callback);
    }

    @Override
    public void getDynamicByCode(String code, String type, RequestDataCallback<Dynamic> callback) {
        HTTPCaller.Instance().get(Dynamic.class, url("/api/feeds/detail", "code", code, "type", type), callback);
    }

    @Override
    public void getDynamicByPage(int page, int size, RequestDataCallback<Dynamic> callback) {
        // page and size go as page and per_page; no cursor is involved.
        HTTPCaller.Instance().get(Dynamic.class,
                url("/api/feeds/by_page", "page", String.valueOf(page), "per_page", String.valueOf(size)), callback);
    }

    /**
     * Publishes a post. fileUrls are the uploaded files joined by commas; cover and duration
     * belong to an audio or video post and are empty otherwise.
     */
    @Override
    public void postDynamic(String content, String city, String cover, String duration, String fileUrls, int type, RequestDataCallback<Dynamic> callback) {
        // Empty cover and duration are still sent as empty fields; only the query built by url
        // drops values, and only null ones.
        HTTPCaller.Instance().post(Dynamic.class, url("/api/feeds/create"),
                params("content", content, "city_name", city, "cover_url", cover, "duration", duration,
                        "file_urls", fileUrls, "type", String.valueOf(type)), callback);
    }

    @Override
    public void postDynamicWithMedia(int type, String content, String images, String video, String location, String extra, int visibility, RequestDataCallback<Dynamic> callback) {
        // Posts to the same create path as postDynamic but maps arguments differently: images go
        // as file_urls, video as video_url and location as city_name.
        HTTPCaller.Instance().post(Dynamic.class, url("/api/feeds/create"),
                params("type", String.valueOf(type), "content", content, "file_urls", images, "video_url", video,
                        "city_name", location, "extra", extra, "visibility", String.valueOf(visibility)), callback);
    }

    @Override
    public void deleteDynamic(String dynamicId, RequestDataCallback<BaseProtocol> callback) {
        // The id is the only field; the answer is a plain BaseProtocol.
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/feeds/delete"), params("id", dynamicId), callback);
    }

    /**
     * Takes a like back: the counterpart of likeDynamic.
     */
    @Override
    public void cancelLike(String dynamicId, String from, RequestDataCallback<Like> callback) {
        // Same fields as likeDynamic, sent to the cancel path.
        HTTPCaller.Instance().post(Like.class, url("/api/feeds/cancel_like"), params("id", dynamicId, "from", from), callback);
    }

    /**
     * Likes the post; from tells where ("from_dynamic"). The answer carries the new like_num.
     */
    @Override
    public void likeDynamic(String dynamicId, String from, RequestDataCallback<Like> callback) {
        HTTPCaller.Instance().post(Like.class, url("/api/feeds/like"), params("id", dynamicId, "from", from), callback);
    }

    @Override
    public void getDynamicComments(String dynamicId, RequestDataCallback<DynamicComment> callback) {
        // No page is sent, so this asks for the comments in a single request.
        HTTPCaller.Instance().get(DynamicComment.class, url("/api/feed_comments", "feed_id", dynamicId), callback);
    }

    /**
     * A comment on the post; commentId and userId name the comment and its writer when it is a
     * reply.
     */
    @Override
    public void postDynamicComment(String dynamicId, String content, String commentId, String userId, String extra, RequestDataCallback<DynamicComment> callback) {
        // For a comment that is not a reply, a null commentId and userId still go as null-valued
        // fields.
        HTTPCaller.Instance().post(DynamicComment.class, url("/api/feed_comments/create"),
                params("feed_id", dynamicId, "content", content, "comment_id", commentId, "user_id", userId, "extra", extra), callback);
    }

    /**
     * How many images and how long an audio or video a post may have.
     */
    @Override
    public void getDynamicConfiguration(RequestDataCallback<DynamicConfiguration> callback) {
        HTTPCaller.Instance().get(DynamicConfiguration.class, url("/api/feeds/configuration"), callback);
    }

    /**
     * The topics ("PritaDex") of a kind.
     */
    @Override
    public void getPritaDex(String type, RequestDataCallback<TopicSquareP> callback) {
        // The type is the only query value; the topic square passes "hot".
        HTTPCaller.Instance().get(TopicSquareP.class, url("/api/topics", "type", type), callback);
    }

    /**
     * One topic and a page of its posts.
     */
    @Override
    public void loadPritaDexDetail(int topicId, FeedsListP lastP, RequestDataCallback<TopicSquareDetailP> callback) {
        // The FeedsListP cursor always counts as loaded: a null cursor gives page 1, and
        // current_page 1 gives page 2.
        HTTPCaller.Instance().get(TopicSquareDetailP.class,
                url("/api/topics/feeds", "topic_id", String.valueOf(topicId), "page", nextPage(lastP)), callback);
    }

    // ---- common words ----

    /**
     * The signed-in user's common words, page by page: a cursor whose fast_words is null asks for
     * the first page.
     */
    @Override
    public void refreshFastWords(FastWordListP lastP, RequestDataCallback<FastWordListP> callback) {
        // With words present and current_page 2, the next call asks for page 3.
        HTTPCaller.Instance().get(FastWordListP.class, url("/api/fast_words", "page", nextPage(lastP)), callback);
    }

    /**
     * The words of a kind, e.g. "voice_room_hot_words".
     */
    @Override
    public void loadFastWords(FastWordListP lastP, String type, RequestDataCallback<FastWordListP> callback) {
        // type goes in the query beside the page.
        HTTPCaller.Instance().get(FastWordListP.class, url("/api/fast_words", "type", type, "page", nextPage(lastP)), callback);
    }

    /**
     * Deletes the common word with this id.
     */
    @Override
    public void deleteByType(int id, RequestDataCallback<BaseProtocol> callback) {
        // The id goes as a decimal string in the form.
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/fast_words/delete"), params("id", String.valueOf(id)), callback);
    }

    // ---- medals, gifts, albums ----

    @Override
    public void getMedals(String userId, String type, RequestDataCallback<Medals> callback) {
        HTTPCaller.Instance().get(Medals.class, url("/api/medals/detail", "user_id", userId, "type", type), callback);
    }

    @Override
    public void loadMedalsList(String userId, MedalsListP lastP, RequestDataCallback<MedalsListP> callback) {
        // Paged like the other lists; refreshMedals below asks the same path but always at page 1.
        HTTPCaller.Instance().get(MedalsListP.class, url("/api/medals", "user_id", userId, "page", nextPage(lastP)), callback);
    }

    /**
     * The first page, whatever lastP holds.
     */
    @Override
    public void refreshMedals(String userId, MedalsListP lastP, RequestDataCallback<MedalsListP> callback) {
        HTTPCaller.Instance().get(MedalsListP.class, url("/api/medals", "user_id", userId, "page", "1"), callback);
    }

    /**
     * The gifts the user has received (the gift wall), with their total.
     */
    @Override
    public void getGiftList(String userId, String type, RequestDataCallback<GiftListP> callback) {
        // type goes in the query with the user id.
        HTTPCaller.Instance().get(GiftListP.class, url("/api/gifts/received", "user_id", userId, "type", type), callback);
    }

    @Override
    public void fetchUpgradeRemind(RequestDataCallback<LevelUpgradeInfo> callback) {
        HTTPCaller.Instance().get(LevelUpgradeInfo.class, url("/api/users/upgrade_remind"), callback);
    }

    @Override
    public void requestUpgradeRemind(String id, String type, String kind, int status, RequestDataCallback<GeneralResultP> callback) {
        // status is written as a decimal string; id, type and kind are sent as given.
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/users/upgrade_remind/read"),
                params("id", id, "type", type, "kind", kind, "status", String.valueOf(status)), callback);
    }

    /**
     * The answer is also kept for getCachedAlbumList.
     */
    @Override
    public void getAlbumList(String userId, RequestDataCallback<AlbumListP> callback) {
        // String.valueOf on a String gives the string itself, or "null" for a null id, so all null
        // ids share one key.
        final String key = String.valueOf(userId);
        // The caller's callback is wrapped: the answer is stored first and passed on afterwards,
        // so getCachedAlbumList already holds it when the caller runs.
        HTTPCaller.Instance().get(AlbumListP.class, url("/api/albums", "user_id", userId), new RequestDataCallback<AlbumListP>() {
            @Override
            public void dataCallback(AlbumListP albums) {
                // Only successful answers are stored; a failed one keeps the older list for that
                // user.
                if (albums != null && albums.isSuccess()) {
                    albumLists.put(key, albums);
                }
                // The answer reaches the caller only if a callback was given and its isAlive()
                // returns true.
                if (callback != null && callback.isAlive()) {
                    callback.dataCallback(albums);
                }
            }
        });
    }

    /**
     * The last album list getAlbumList got for the user, or null.
     */
    @Override
    public AlbumListP getCachedAlbumList(String userId) {
        // Uses the same String.valueOf key as getAlbumList; gives null until a successful load for
        // that user.
        return albumLists.get(String.valueOf(userId));
    }

    // ---- sign-in, airdrops, feedback, messages ----

    @Override
    public void getSignInList(RequestDataCallback<SignInListP> callback) {
        HTTPCaller.Instance().get(SignInListP.class, url("/api/sign_ins"), callback);
    }

    @Override
    public void signIn(RequestDataCallback<SignIn> callback) {
        // An empty form: the request names no day or user.
        HTTPCaller.Instance().post(SignIn.class, url("/api/sign_ins/create"), params(), callback);
    }

    @Override
    public void getAirDropList(String type, String userId, String extra, RequestDataCallback<AirDropListP> callback) {
        // Any of type, user id or extra that is null is left out of the query.
        HTTPCaller.Instance().get(AirDropListP.class, url("/api/air_drops", "type", type, "user_id", userId, "extra", extra), callback);
    }

    /**
     * The airdrop activity running in a scene: "family" with the family id.
     */
    @Override
    public void getAirDropActivities(String scene, String sceneId, RequestDataCallback<AirDropActivities> callback) {
        // scene and sceneId go in the query; a null sceneId is dropped.
        HTTPCaller.Instance().get(AirDropActivities.class,
                url("/api/air_drops/activities", "scene", scene, "scene_id", sceneId), callback);
    }

    /**
     * Receives the airdrop of the activity with this id.
     */
    @Override
    public void getAirDrop(String activityId, RequestDataCallback<AirDrop> callback) {
        // The activity id is sent as the form field id.
        HTTPCaller.Instance().post(AirDrop.class, url("/api/air_drops/receive"), params("id", activityId), callback);
    }

    @Override
    public void getFeedbackTypes(RequestDataCallback<FeedBackTypeListP> callback) {
        HTTPCaller.Instance().get(FeedBackTypeListP.class, url("/api/feedbacks/types"), callback);
    }

    @Override
    public void submitFeedback(String type, String content, String contact, RequestDataCallback<BaseProtocol> callback) {
        // The three fields go as given; a null contact is kept as a null-valued field.
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/feedbacks/create"),
                params("type", type, "content", content, "contact", contact), callback);
    }

    @Override
    public void clearUnread(RequestDataCallback<GeneralResultP> callback) {
        // Posts an empty form.
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/messages/clear_unread"), params(), callback);
    }

    // ---- generic requests ----

    @Override
    public void getGeneralResult(RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().get(GeneralResultP.class, url("/api/common/general_result"), callback);
    }

    @Override
    public void fetchBaseByType(int type, RequestDataCallback<BaseProtocol> callback) {
        // type goes in the query as a decimal string.
        HTTPCaller.Instance().get(BaseProtocol.class, url("/api/common/fetch", "type", String.valueOf(type)), callback);
    }

    @Override
    public void postStringBase(String value, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/common/post"), params("value", value), callback);
    }

    @Override
    public void requestByIds(int firstId, int secondId, RequestDataCallback<BaseProtocol> callback) {
        // Both ids go in the query as decimal strings.
        HTTPCaller.Instance().get(BaseProtocol.class,
                url("/api/common/by_ids", "first_id", String.valueOf(firstId), "second_id", String.valueOf(secondId)), callback);
    }

    /**
     * Calls a path of the server ("/api/...") or a full http(s) address as it is.
     */
    @Override
    public void callApiResult(String url, RequestDataCallback<ApiResult> callback) {
        String target = url.startsWith("http://") || url.startsWith("https://") ? url : url(url);
        HTTPCaller.Instance().get(ApiResult.class, target, callback);
    }

    // ---- one user's dynamics, likers, comments taken back ----

    @Override
    public void loadUserDynamics(int userId, DynamicListP lastP, RequestDataCallback<DynamicListP> callback) {
        // userId 0 is sent as "0"; UserDynamicsPresenter passes getUserId(), which has already
        // turned 0 into the signed-in user's id.
        HTTPCaller.Instance().get(DynamicListP.class,
                url("/api/users/feeds", "user_id", String.valueOf(userId), "page", nextPage(lastP)), callback);
    }

    @Override
    public void getDynamicLikeUsers(String dynamicId, RequestDataCallback<UserListP> callback) {
        // per_page is fixed at 100 and no page is sent, so only that first page of likers is ever
        // asked for.
        HTTPCaller.Instance().get(UserListP.class, url("/api/feeds/like_users", "id", dynamicId, "per_page", "100"), callback);
    }

    @Override
    public void deleteDynamicComment(String commentId, RequestDataCallback<BaseProtocol> callback) {
        // The comment id is the only field.
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/feed_comments/delete"), params("id", commentId), callback);
    }

    @Override
    public void removeBlacklist(String userId, RequestDataCallback<GeneralResultP> callback) {
        // Posts to the blacklist delete path, the counterpart of addBlacklist.
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/blacklists/delete"), params("user_id", userId), callback);
    }
}
