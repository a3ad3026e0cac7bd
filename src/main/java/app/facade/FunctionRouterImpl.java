/*
 * Carries out the app-wide operations on top of SessionHolder: requests built with url() and sent
 * through HTTPCaller, local state kept in RuntimeData and SPManager, and app links sent to
 * screens. Login state is held in two places, the user in RuntimeData and the token under
 * KEY_TOKEN in SPManager; clearLoginState empties both, and resetAppState does this before
 * restarting. Some requests store a successful answer before the caller's callback runs: a
 * location goes to RuntimeData, protocol URLs to the chat API. Links go to the app's page
 * registries first and otherwise to the inherited SessionHolder handling.
 */
package app.facade;

import static app.facade.ApiRequests.params;
import static app.facade.ApiRequests.url;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.form.PayForm;
import com.app.model.form.UserForm;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.bravatro.kiwi.dialog.PaymentChannelDialog;
import com.tmshipin.auchat.ChatActivity;

import app.api2.SessionHolder;
import app.pay2.AlipayManager;
import app.pay2.WeixinPayManager;
import app.download.DownloadResult;
import app.profile.ProfilePages;
import c.m.m.yuanfen.HomePages;
import com.module.lantaren.RoomPages;
import app.weex.WeexCallbackListener;
import device.DeviceSetup;
import k.i.w.i.m.ads.reward.AdsKindContainerActivity;
import push.PushStarter;

import java.io.File;
import java.util.List;

/**
 * The app's MiscApi: the routes of FunctionRouter plus the app-wide operations, each request
 * going to the server through HTTPCaller. Payments go to their payment code; a pop-up other than
 * popup://recharge, or a download route, that no part of the app handles yet answers false.
 */
public class FunctionRouterImpl extends SessionHolder {
    private static final String TAG = "FunctionRouterImpl";
    /**
     * The preference key for the session token; saveToken writes it, and clearLoginState writes
     * null through the same method.
     */
    private static final String KEY_TOKEN = "login_token";

    @Override
    public void initSdk() {
        // The protocol URL request is started first with no callback, so a successful answer is
        // stored but nobody waits for it.
        fetchProtocolUrls(null);
        clearAllCaches();
        DeviceSetup.init((Application) RuntimeData.getInstance().getContext());
    }

    /**
     * The phone's device id, kept across runs.
     */
    @Override
    public String getDeviceId() {
        return DeviceSetup.getDeviceId(RuntimeData.getInstance().getContext());
    }

    @Override
    public void initAfterPrivacy() {
        PushStarter.start(RuntimeData.getInstance().getContext());
    }

    @Override
    public void openClientUrl(String url) {
        // Empty links and links that isTokenValid accepts stop here; only the rest reach routeUrl.
        if (TextUtils.isEmpty(url) || isTokenValid(url)) {
            return;
        }
        routeUrl(url, null, null, null, false, false);
    }

    @Override
    public void showToast(String str) {
        Toast.makeText(RuntimeData.getInstance().getContext(), str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isLoggedIn() {
        return RuntimeData.getInstance().isLogin();
    }

    @Override
    public void shareContent(ShareB param) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, param.title);
        // The shared text is the content and the URL joined by one space.
        intent.putExtra(Intent.EXTRA_TEXT, param.content + " " + param.url);
        startIntent(Intent.createChooser(intent, param.title));
        // The callback hears status true as soon as the chooser is started, not once anything has
        // been shared.
        if (param.callback != null) {
            DownloadResult result = new DownloadResult();
            result.put("status", true);
            param.callback.weexCallback(param.getUri(), result);
        }
    }

    @Override
    public void reportError(int code, String message) {
        // Sent with a null callback, so the server's answer is dropped.
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/app/errors"), params("code", String.valueOf(code), "message", message), null);
    }

    @Override
    public void exitApp() {
        getNavigator().finishApp();
    }

    @Override
    public void resetAppState() {
        // The user and token are cleared before the restart, so the relaunched app finds no login.
        clearLoginState();
        restartApp();
    }

    /**
     * Opens the launcher afresh, as a new task, so the app starts over with what is stored.
     */
    @Override
    public void restartApp() {
        Context context = RuntimeData.getInstance().getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK lets the launch start from the non-activity context RuntimeData gives, and
            // CLEAR_TASK removes the activities already in the task. With no launch intent for the
            // package, nothing happens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void clearCache() {
        // Empties the cache directory but keeps the directory itself, since delete removes only
        // what lies under the file it is given.
        delete(RuntimeData.getInstance().getContext().getCacheDir());
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first so each subdirectory is empty before its own delete call; a
                // plain file has no listing, so listFiles gives null and the loop is skipped.
                delete(child);
                child.delete();
            }
        }
    }

    @Override
    public void showNotification(Notification notification) {
        NotificationManager manager = (NotificationManager) RuntimeData.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the current time in milliseconds cut to an int, so two notifications shown at
        // different moments get different ids and do not replace each other.
        manager.notify((int) System.currentTimeMillis(), notification);
    }

    /**
     * Stock Android takes the badge count from the notification's number; nothing to add.
     */
    @Override
    public void attachNotification(Notification notification) {
    }

    @Override
    public boolean isNotificationEnabled() {
        // This is the user's on/off switch for the app's notifications as a whole, through
        // AndroidX so it also works on older releases.
        return NotificationManagerCompat.from(RuntimeData.getInstance().getContext()).areNotificationsEnabled();
    }

    @Override
    public void refreshConfig() {
        // No callback is passed, so nothing learns when the configuration has been fetched.
        getNavigator().fetchBaseConfig(null);
    }

    @Override
    public void syncSettings() {
        refreshConfig();
    }

    @Override
    public void submitReport(String targetType, String targetId, String reason, String remark, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/reports"),
                params("target_type", targetType, "target_id", targetId, "reason", reason, "remark", remark), callback);
    }

    /**
     * Keeps the phone number for the next login; the password is never stored.
     */
    @Override
    public void saveLoginInfo(boolean autoLogin, String phone, String password, String token) {
        // The phone number and the auto-login flag go under their own keys, apart from the token.
        SPManager.getInstance().putString("login_phone", phone);
        SPManager.getInstance().putBoolean("auto_login", autoLogin);
        saveToken(token);
    }

    @Override
    public void thirdPartyLogin(ThirdLogin login, String platform, WeexCallbackListener callback) {
        DownloadResult result = new DownloadResult();
        result.put("status", false);
        result.put("platform", platform);
        if (callback != null) {
            callback.weexCallback("app://users/third_login", result);
        }
    }

    @Override
    public void clearLoginState() {
        RuntimeData.getInstance().setUser(null);
        saveToken(null);
    }

    @Override
    public void fetchPayments(String type, RequestDataCallback<PaymentsP> callback) {
        // type is added to the query string as it is; for example type "vip" gives
        // /api/payments?type=vip.
        HTTPCaller.Instance().get(PaymentsP.class, url("/api/payments?type=" + type), callback);
    }

    @Override
    public void checkAppUpdate(boolean manual, RequestDataCallback<UpdateP> callback) {
        // manual becomes "true" or "false" in the query, and version_code is the installed build's
        // code.
        HTTPCaller.Instance().get(UpdateP.class, url("/api/soft_versions/upgrade?manual=" + manual
                + "&version_code=" + Util.getVersionCode(RuntimeData.getInstance().getContext())), callback);
    }

    /**
     * app://config/ routes: the configuration is fetched again and the listener told when done.
     */
    @Override
    public void bindPhone(final String phone, final WeexCallbackListener callback) {
        getNavigator().fetchBaseConfig(new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                if (callback != null) {
                    DownloadResult result = new DownloadResult();
                    // A null or failed answer is reported as status false; the phone string is
                    // passed back as the callback's first argument.
                    result.put("status", obj != null && obj.isSuccess());
                    callback.weexCallback(phone, result);
                }
            }
        });
    }

    /**
     * Where the phone is, once the location permission is given: the last fix of a provider the
     * app may use, else its next one. The server keeps it (the nearby list is measured from it)
     * and answers it with its city; the answer is kept for the screens that read it.
     */
    @Override
    public void fetchLocation(final RequestDataCallback<Location> callback) {
        Context context = RuntimeData.getInstance().getContext();
        // Without the coarse location permission the method returns, and the callback is never
        // called.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed; the first one in this order that has a last fix is
        // used.
        List<String> providers = manager.getProviders(true);
        for (String provider : providers) {
            android.location.Location fix = manager.getLastKnownLocation(provider);
            if (fix != null) {
                sendLocation(fix, callback);
                return;
            }
        }
        if (!providers.isEmpty()) {
            // When no provider has a cached fix, one update is asked from the first enabled
            // provider and delivered on the main thread. With no enabled provider nothing is sent
            // and the callback is never called.
            manager.requestSingleUpdate(providers.get(0), fix -> sendLocation(fix, callback), Looper.getMainLooper());
        }
    }

    private void sendLocation(android.location.Location fix, final RequestDataCallback<Location> callback) {
        HTTPCaller.Instance().post(Location.class, url("/api/users/location"),
                params("latitude", String.valueOf(fix.getLatitude()), "longitude", String.valueOf(fix.getLongitude())),
                new RequestDataCallback<Location>() {
                    @Override
                    public void dataCallback(Location location) {
                        // Only a successful answer is stored, but the caller's callback receives
                        // every answer, null included.
                        if (location != null && location.isSuccess()) {
                            RuntimeData.getInstance().setLocation(location);
                        }
                        if (callback != null) {
                            callback.dataCallback(location);
                        }
                    }
                });
    }

    @Override
    public void fetchProtocolUrls(final RequestDataCallback<ProtocolUrlListP> callback) {
        getNavigator().fetchServerUrls(new RequestDataCallback<ProtocolUrlListP>() {
            @Override
            public void dataCallback(ProtocolUrlListP obj) {
                // The URLs are stored only when the answer is successful and a chat API is
                // present; the callback is told either way.
                if (obj != null && obj.isSuccess() && getChatApi() != null) {
                    getChatApi().saveProtocolUrls(obj.getProtocol_urls());
                }
                if (callback != null) {
                    callback.dataCallback(obj);
                }
            }
        });
    }

    @Override
    public void fetchThemes(RequestDataCallback<ClientThemesP> callback) {
        // The locally held theme version goes with the request.
        HTTPCaller.Instance().get(ClientThemesP.class, url("/api/client_themes?version=" + RuntimeData.getInstance().getThemeVersion()), callback);
    }

    @Override
    public void fetchGeneralResult(RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().get(GeneralResultP.class, url("/api/app/general"), callback);
    }

    /**
     * Opens a page in the app's web screen: url://path and urls://path are pages of the app's
     * server, url://host/path another site; plainHttp tells url:// and www. (http) from urls://
     * (https).
     */
    @Override
    public void saveFlag(String link, boolean plainHttp) {
        String target = resolveScheme(link);
        if (TextUtils.isEmpty(target)) {
            target = link.startsWith("www.") ? (plainHttp ? "http://" : "https://") + link : link;
        }
        // With a chat API the page goes to setProtocolFlag; without one, the target goes to
        // submitFeedback.
        if (getChatApi() != null) {
            getChatApi().setProtocolFlag(target, null, true);
        } else {
            submitFeedback(target);
        }
    }

    @Override
    public void saveToken(String token) {
        SPManager.getInstance().putString(KEY_TOKEN, token);
    }

    @Override
    public void requestPaymentOrder(String url, RequestDataCallback<PaymentsP> callback) {
        // Unlike the other requests, url is used as it is and not passed through url(), so the
        // caller gives the whole address.
        HTTPCaller.Instance().get(PaymentsP.class, url, callback);
    }

    @Override
    public void reportPayLog(String paymentType, String paymentId, String code, String detail, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/payments/logs"),
                params("payment_type", paymentType, "payment_id", paymentId, "code", code, "content", detail), callback);
    }

    @Override
    public boolean handleWeixinPay(PayForm data) {
        MLog.i(TAG, "WeChat pay: " + data.orderId);
        // The order id is logged first; the result is whatever the WeChat pay manager returns.
        return WeixinPayManager.getInstance().pay(data);
    }

    @Override
    public boolean handleAlipayPay(PayForm data) {
        MLog.i(TAG, "Alipay: " + data.orderId);
        // The order id is logged first; the result is whatever the Alipay manager returns.
        return AlipayManager.getInstance().pay(data);
    }

    /**
     * popup://recharge: the ways to pay a recharge, over the current screen.
     */
    @Override
    public boolean openPopup(String url) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // The dialog needs a current activity; without one even a recharge link answers false.
        if (url.startsWith("popup://recharge") && activity != null) {
            new PaymentChannelDialog(activity).show();
            return true;
        }
        return false;
    }

    @Override
    public void openDownload(String url) {
        submitFeedback(url);
    }

    /**
     * The app:// links of the app's own screens open them (app://ads?scene=task the ad container
     * with that ad scene); the others go the common way.
     */
    @Override
    public boolean handleAppUrl(String url, String data, WeexCallbackListener listener) {
        // The registries are tried in this order and the first that accepts the link wins, so a
        // link more than one could open goes to the earliest.
        if (HomePages.open(url) || ProfilePages.open(url) || RoomPages.open(url)) {
            return true;
        }
        if (url.startsWith("app://ads?")) {
            // The scene query value is passed on as the page's data; a link with no scene
            // parameter passes null.
            openPageWithUrlForResult(AdsKindContainerActivity.class, Uri.parse(url).getQueryParameter("scene"), -1);
            return true;
        }
        return super.handleAppUrl(url, data, listener);
    }

    @Override
    public boolean openApi(String url) {
        // Only the path of the link is kept; for example a link with path /users/1 becomes a GET
        // of url("/api/users/1").
        String path = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        HTTPCaller.Instance().get(BaseProtocol.class, url("/api" + path), null);
        // True means the request was sent; its answer is dropped by the null callback.
        return true;
    }

    @Override
    public void openChat(int userId) {
        UserForm form = new UserForm();
        form.setUserid(userId);
        // A one-to-one chat is chosen by the user id alone.
        openForm(ChatActivity.class, form, false);
    }

    @Override
    public void openGroupChat(int groupId) {
        UserForm form = new UserForm();
        // The group id goes into the family id field, and FROM_GROUP tells ChatActivity to open
        // the group chat.
        form.setFamily_id(String.valueOf(groupId));
        form.setFrom(ChatActivity.FROM_GROUP);
        openForm(ChatActivity.class, form, false);
    }
}
