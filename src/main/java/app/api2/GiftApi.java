/*
 * Declares the asynchronous gift calls: fetching gifts, gift lists and history, the users tied to
 * gifts, lucky bags, designations and selectable numbers; and sending gifts or lucky bags. Results
 * arrive only through each RequestDataCallback, and every sendGift variant answers with a Gift.
 */
package app.api2;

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

public interface GiftApi {
    void fetchGift(String id, RequestDataCallback<Gift> callback);

    void fetchGiftHistory(String type, String userId, String receiverId, String targetId, RequestDataCallback<GiftListP> callback);

    void fetchGiftUsers(String type, String category, UserListP request, RequestDataCallback<UserListP> callback);

    void buyDesignation(Designation designation, RequestDataCallback<Gift> callback);

    /**
     * The four gift-sending calls differ in arity, from four values here to seven in sendGiftMulti
     * and sendGiftToUser, so callers must match the exact order of ids and count.
     */
    void sendGiftWithCount(String type, String giftId, String targetId, int count, RequestDataCallback<Gift> callback);

    void fetchGiftList(String type, RequestDataCallback<GiftListP> callback);

    void sendLuckyBag(LuckyBagForm form, RequestDataCallback<BaseProtocol> callback);

    /**
     * Lucky bags are looked up by an int id, gifts by a string id.
     */
    void fetchLuckyBag(int id, RequestDataCallback<LuckyBag> callback);

    void fetchLuckyBagList(RequestDataCallback<LuckyBagListP> callback);

    void sendGiftMulti(String giftId, String targetId1, String targetId2, int count, String param1, String param2, String param3, RequestDataCallback<Gift> callback);

    void sendGift(String type, String giftId, String targetId1, String targetId2, int count, String targetId3, RequestDataCallback<Gift> callback);

    void updateGiftList(String giftId, GiftListP request, RequestDataCallback<GiftListP> callback);

    void sendGiftToUser(String giftId, String userId1, String userId2, String userId3, int count, String userId4, String extra, RequestDataCallback<Gift> callback);

    void fetchSelectNumbers(RequestDataCallback<SelectNumberP> callback);

    /**
     * All five arguments, paging included, are strings.
     */
    void fetchDesignation(String type, String pageSize, String pageNo, String roomId, String senderId, RequestDataCallback<Designation> callback);
}
