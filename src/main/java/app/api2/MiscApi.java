package app.api2;

import android.app.Notification;

import app.weex.WeexCallbackListener;

import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.ThirdLogin;

/**
 * App-wide utility operations. AppServices.getSessionHolder casts the instance to SessionHolder,
 * so any implementation must also extend that class.
 */
public interface MiscApi {
    void initSdk();

    /**
     * Starts what may only start once the privacy policy is agreed: the phone's push channel.
     */
    void initAfterPrivacy();

    /**
     * Opens what a client_url (of a notification, a button) names: a tab, a page, an app:// route.
     */
    void openClientUrl(String url);

    void copyToClipboard(String content);

    /**
     * The outcome comes back through the callback, not as a return value.
     */
    void setPushEnabled(boolean enabled, RequestDataCallback<Boolean> callback);

    void shareContent(ShareB param);

    void reportError(int code, String message);

    void exitApp();

    void resetAppState();

    void clearCache();

    void showToast(String message);

    boolean isLoggedIn();

    void showNotification(Notification notification);

    /**
     * Readies a notification that the caller is about to post (the launcher badge count).
     */
    void attachNotification(Notification notification);

    void clearAllCaches();

    String getDeviceId();

    void refreshConfig();

    void sendVerifyCode(String phone, WeexCallbackListener callback);

    boolean isValidPhone(String phone);

    void submitReport(String targetType, String targetId, String reason, String remark, RequestDataCallback<GeneralResultP> callback);

    /**
     * Login details are passed as separate strings of the same type. The compiler cannot catch
     * swapped arguments.
     */
    void saveLoginInfo(boolean autoLogin, String phone, String password, String token);

    void thirdPartyLogin(ThirdLogin login, String platform, WeexCallbackListener callback);

    void clearLoginState();

    void syncSettings();

    boolean isNotificationEnabled();

    void submitFeedback(String content);

    void cancelRequest(String requestId);

    void fetchPayments(String type, RequestDataCallback<PaymentsP> callback);

    /**
     * The order that a payment url names, with what its payment SDK needs to pay it.
     */
    void requestPaymentOrder(String url, RequestDataCallback<PaymentsP> callback);

    /**
     * Tells the server how a payment through an SDK (paymentType) ended unpaid: the code and the
     * error's text.
     */
    void reportPayLog(String paymentType, String paymentId, String code, String detail, RequestDataCallback<GeneralResultP> callback);

    void checkAppUpdate(boolean manual, RequestDataCallback<UpdateP> callback);

    void storeCredentials(String phone, String password);

    void fetchLocation(RequestDataCallback<Location> callback);

    void bindPhone(String phone, WeexCallbackListener callback);

    void fetchProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback);

    void fetchThemes(RequestDataCallback<ClientThemesP> callback);

    void fetchGeneralResult(RequestDataCallback<GeneralResultP> callback);

    void saveFlag(String key, boolean value);

    void saveToken(String token);

    boolean isTokenValid(String token);

    ProtocolUrlApi getChatApi();

}
