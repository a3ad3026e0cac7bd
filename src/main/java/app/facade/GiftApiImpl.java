package app.facade;

import static app.facade.ApiRequests.nextPage;
import static app.facade.ApiRequests.paramsWithValues;
import static app.facade.ApiRequests.url;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.LuckyBagListP;
import com.app.model.protocol.SelectNumberP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Designation;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.LuckyBag;
import com.app.model.protocol.form.LuckyBagForm;

import app.api2.GiftApi;

import java.util.List;

/**
 * Gifts, designations and lucky bags. Every send is paid from the user's diamonds; the server
 * refuses with error_reason when they are short. All sends go to /api/gifts/send with the
 * receiver(s) in user_id, the scene it is sent from in type and scene_id (a room), what it was
 * given on in target_id. List requests take the last page that came back as their cursor: an
 * empty cursor asks for page 1, otherwise the page after it.
 */
public class GiftApiImpl implements GiftApi {

    private static void send(List<NameValuePair> params, RequestDataCallback<Gift> callback) {
        HTTPCaller.Instance().post(Gift.class, url("/api/gifts/send"), params, callback);
    }

    @Override
    public void fetchGift(String id, RequestDataCallback<Gift> callback) {
        HTTPCaller.Instance().get(Gift.class, url("/api/gifts/detail", "id", id), callback);
    }

    /** The gifts sent that match every id given (null ids match all), by kind. */
    @Override
    public void fetchGiftHistory(String type, String userId, String receiverId, String targetId, RequestDataCallback<GiftListP> callback) {
        HTTPCaller.Instance().get(GiftListP.class, url("/api/gifts/history", "type", type, "user_id", userId,
                "receiver_id", receiverId, "target_id", targetId), callback);
    }

    /**
     * The users on the other side of the user's gifts, most diamonds first: category "receiver"
     * for whom the user gave to, otherwise who gave to the user; type keeps to one scene.
     */
    @Override
    public void fetchGiftUsers(String type, String category, UserListP request, RequestDataCallback<UserListP> callback) {
        String page = nextPage(request);
        HTTPCaller.Instance().get(UserListP.class, url("/api/gifts/users", "type", type, "category", category,
                "page", page), callback);
    }

    @Override
    public void buyDesignation(Designation designation, RequestDataCallback<Gift> callback) {
        HTTPCaller.Instance().post(Gift.class, url("/api/designations/buy"), paramsWithValues("id", designation.getId()), callback);
    }

    @Override
    public void sendGiftWithCount(String type, String giftId, String targetId, int count, RequestDataCallback<Gift> callback) {
        send(paramsWithValues("type", type, "gift_id", giftId, "user_id", targetId, "num", String.valueOf(count)), callback);
    }

    /** The gifts a panel offers; type keeps to one kind (normal, lucky_bag, ...), null for all. */
    @Override
    public void fetchGiftList(String type, RequestDataCallback<GiftListP> callback) {
        HTTPCaller.Instance().get(GiftListP.class, url("/api/gifts", "type", type), callback);
    }

    @Override
    public void sendLuckyBag(LuckyBagForm form, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/lucky_bags/send"), paramsWithValues("id", String.valueOf(form.id),
                "scene", form.scene, "scene_id", String.valueOf(form.scene_id), "rob_limit", String.valueOf(form.rob_limit),
                "rob_seconds", String.valueOf(form.rob_seconds), "family_id", String.valueOf(form.family_id)), callback);
    }

    /** Grabs from the lucky bag; error_reason says what came of it, on success too. */
    @Override
    public void fetchLuckyBag(int id, RequestDataCallback<LuckyBag> callback) {
        HTTPCaller.Instance().post(LuckyBag.class, url("/api/lucky_bags/rob"), paramsWithValues("id", String.valueOf(id)), callback);
    }

    @Override
    public void fetchLuckyBagList(RequestDataCallback<LuckyBagListP> callback) {
        HTTPCaller.Instance().get(LuckyBagListP.class, url("/api/lucky_bags"), callback);
    }

    /**
     * count of the gift to each of targetId1 (receivers, comma-separated) in the room targetId2;
     * param1 is the scene, param2 what it was given on, param3 a message with it.
     */
    @Override
    public void sendGiftMulti(String giftId, String targetId1, String targetId2, int count, String param1, String param2, String param3, RequestDataCallback<Gift> callback) {
        send(paramsWithValues("gift_id", giftId, "user_id", targetId1, "scene_id", targetId2, "num", String.valueOf(count),
                "type", param1, "target_id", param2, "content", param3), callback);
    }

    /** count of the gift to targetId1, in the room targetId2, given on targetId3. */
    @Override
    public void sendGift(String type, String giftId, String targetId1, String targetId2, int count, String targetId3, RequestDataCallback<Gift> callback) {
        send(paramsWithValues("type", type, "gift_id", giftId, "user_id", targetId1, "scene_id", targetId2,
                "num", String.valueOf(count), "target_id", targetId3), callback);
    }

    /** The next page of the user's own gift wall, of one gift only when giftId is given. */
    @Override
    public void updateGiftList(String giftId, GiftListP request, RequestDataCallback<GiftListP> callback) {
        String page = request == null ? "1" : nextPage(request.getGifts() != null, request.getCurrent_page());
        HTTPCaller.Instance().get(GiftListP.class, url("/api/gifts/received", "gift_id", giftId, "page", page), callback);
    }

    /**
     * count of the gift to userId1, in the room userId2, given on userId3; userId4 is the scene and
     * extra a message with it.
     */
    @Override
    public void sendGiftToUser(String giftId, String userId1, String userId2, String userId3, int count, String userId4, String extra, RequestDataCallback<Gift> callback) {
        send(paramsWithValues("gift_id", giftId, "user_id", userId1, "scene_id", userId2, "target_id", userId3,
                "num", String.valueOf(count), "type", userId4, "content", extra), callback);
    }

    @Override
    public void fetchSelectNumbers(RequestDataCallback<SelectNumberP> callback) {
        HTTPCaller.Instance().get(SelectNumberP.class, url("/api/gifts/select_numbers"), callback);
    }

    /**
     * The designations on sale, or with type "owned" those senderId has bought, a page of pageSize
     * at a time. roomId goes along with the request; the server answers the same for every room.
     */
    @Override
    public void fetchDesignation(String type, String pageSize, String pageNo, String roomId, String senderId, RequestDataCallback<Designation> callback) {
        HTTPCaller.Instance().get(Designation.class, url("/api/designations", "type", type, "per_page", pageSize,
                "page", pageNo, "room_id", roomId, "sender_id", senderId), callback);
    }
}
