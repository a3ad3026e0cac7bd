/*
 * Declares configuration, payment, banner, red-packet, ad, agreement, push and upload requests.
 * Most members return void and report through a RequestDataCallback passed last. buildUrl, the
 * two-argument uploadFile and upload return a String directly, while setPushEnabled, clearCache,
 * bindCustomerProgress and the four-argument uploadFile return nothing and take no
 * RequestDataCallback. So a caller must know per member whether the result comes back at once,
 * through a callback, or through a listener and progress holder.
 */
package app.api2;

import app.weex.WeexCallbackListener;
import app.weex.ProgressHolder;

import com.app.model.CustomerProgress;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AppMenusP;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.InviteShareP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.TelevisionsListP;
import com.app.model.protocol.bean.AdBean;
import com.app.model.protocol.bean.ProductChannels;
import com.app.model.protocol.bean.PurviewGuide;
import com.app.model.protocol.bean.PurviewNotify;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.UserAgreement;
import com.app.util.SceneFromConst;

public interface ConfigApi {

    /**
     * After six Strings in the order targetId, amount, count, message, type, extra comes an int
     * scene; amount and count are passed as text, so the caller formats them first.
     */
    void sendRedPacket(String targetId, String amount, String count, String message, String type, String extra, int scene, RequestDataCallback<RedPacket> requestDataCallback);

    void getUserAgreement(RequestDataCallback<UserAgreement> requestDataCallback);

    void getRedPacketById(String id, RequestDataCallback<RedPacket> requestDataCallback);

    void getRedPacketByKey(String key, RequestDataCallback<RedPacket> requestDataCallback);

    void postBaseInfo(String type, String content, String extra, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Returns the built URL directly rather than through a callback.
     */
    String buildUrl(String path, String query);

    /**
     * Takes no callback, so the caller gets no result or error from this call.
     */
    void setPushEnabled(boolean enabled, String type, String title, String content);

    void getRedPacket(String id, RequestDataCallback<RedPacket> requestDataCallback);

    void getBannerList(String type, RequestDataCallback<BannerListP> requestDataCallback);

    void getAllBannerList(RequestDataCallback<BannerListP> requestDataCallback);

    void requestBaseByParams(String type, String content, String extra, RequestDataCallback<BaseProtocol> requestDataCallback);

    void getInviteShare(String type, String channel, String extra, RequestDataCallback<InviteShareP> requestDataCallback);

    void postBaseByKey(String key, RequestDataCallback<BaseProtocol> requestDataCallback);

    void getPayments(String type, RequestDataCallback<PaymentsP> requestDataCallback);

    void getClientConfig(RequestDataCallback<ClientConfigP> requestDataCallback);

    void getAppMenus(String type, RequestDataCallback<AppMenusP> requestDataCallback);

    void getBaseByName(String name, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Takes a SceneFromConst, while sendRedPacket and getPurviewNotify take their scene as an int.
     */
    void getAdBean(SceneFromConst sceneFromConst, RequestDataCallback<AdBean> requestDataCallback);

    void getRedPacketByUid(String uid, String type, RequestDataCallback<RedPacket> requestDataCallback);

    /**
     * Takes only a key and reports nothing back.
     */
    void clearCache(String key);

    void getBaseByCode(String code, RequestDataCallback<BaseProtocol> requestDataCallback);

    void getPurviewGuide(RequestDataCallback<PurviewGuide> requestDataCallback);

    /**
     * Reports through the ProgressHolder and CustomerProgress passed in, not through a
     * RequestDataCallback.
     */
    void bindCustomerProgress(String url, String type, ProgressHolder progressHolder, CustomerProgress customerProgress);

    void getLatestUserAgreement(RequestDataCallback<UserAgreement> requestDataCallback);

    /**
     * type and scene are both ints side by side, so passing them swapped compiles.
     */
    void getPurviewNotify(int type, int scene, RequestDataCallback<PurviewNotify> requestDataCallback);

    void getPaymentsByType(String type, String channel, String extra, RequestDataCallback<PaymentsP> requestDataCallback);

    void postAdBean(AdBean adBean, RequestDataCallback<AdBean> requestDataCallback);

    void getInviteShareByKey(String key, String type, RequestDataCallback<InviteShareP> requestDataCallback);

    void getGeneralResultByPage(String page, String type, RequestDataCallback<GeneralResultP> requestDataCallback);

    void getTelevisions(String type, RequestDataCallback<TelevisionsListP> requestDataCallback);

    void postBase(String value, RequestDataCallback<BaseProtocol> requestDataCallback);

    void getProductChannels(RequestDataCallback<ProductChannels> requestDataCallback);

    void getRedPacketByToken(String token, RequestDataCallback<RedPacket> requestDataCallback);

    void postGeneralResult(String type, String content, String extra, String remark, RequestDataCallback<GeneralResultP> requestDataCallback);

    /**
     * Same (String, String) parameters and String return as upload, so only the name separates
     * them.
     */
    String uploadFile(String path, String type);

    /**
     * Overload that reports through a WeexCallbackListener and ProgressHolder instead of returning
     * a String.
     */
    void uploadFile(String path, String type, WeexCallbackListener listener, ProgressHolder progressHolder);

    String upload(String path, String type);
}
