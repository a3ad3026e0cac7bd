package app.facade;

import static app.facade.ApiRequests.params;
import static app.facade.ApiRequests.url;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.model.CustomerProgress;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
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
import com.app.util.MLog;
import com.app.util.SceneFromConst;

import app.api2.ConfigApi;
import app.download.DownloadResult;
import app.weex.ProgressHolder;
import app.weex.WeexCallbackListener;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's settings from the server (banners, menus, agreements, ad slots, share links, ...),
 * red packets, what the app reports (reports, feedback, push settings) and uploads. Most method
 * names of ConfigApi do not say what they are for; the comment on such a method names the request
 * it sends.
 */
public class ConfigApiImpl implements ConfigApi {
    private static final String TAG = "ConfigApiImpl";
    private static final int CHUNK = 16 * 1024;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static String encode(String name, String value) {
        return URLEncoder.encode(name, StandardCharsets.UTF_8) + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    // ---- red packets ----

    /**
     * Sends a red packet of amount coins in count shares with message as its greeting: to the user
     * targetId (scene 0, a chat) or into the voice room targetId (scene 1).
     */
    @Override
    public void sendRedPacket(String targetId, String amount, String count, String message, String type, String extra, int scene, RequestDataCallback<RedPacket> requestDataCallback) {
        HTTPCaller.Instance().post(RedPacket.class, url("/api/red_packets/send"), params("target_id", targetId, "amount", amount,
                "num", count, "title", message, "type", type, "extra", extra, "scene", String.valueOf(scene)), requestDataCallback);
    }

    @Override
    public void getRedPacketById(String id, RequestDataCallback<RedPacket> requestDataCallback) {
        HTTPCaller.Instance().get(RedPacket.class, url("/api/red_packets/detail", "id", id), requestDataCallback);
    }

    /** The packet with the key that a shared packet carries. */
    @Override
    public void getRedPacketByKey(String key, RequestDataCallback<RedPacket> requestDataCallback) {
        HTTPCaller.Instance().get(RedPacket.class, url("/api/red_packets/detail", "key", key), requestDataCallback);
    }

    /** Opens (takes a share of) the packet. */
    @Override
    public void getRedPacket(String id, RequestDataCallback<RedPacket> requestDataCallback) {
        HTTPCaller.Instance().post(RedPacket.class, url("/api/red_packets/open"), params("id", id), requestDataCallback);
    }

    /** Opens the packet that the token (a shared packet's key) names. */
    @Override
    public void getRedPacketByToken(String token, RequestDataCallback<RedPacket> requestDataCallback) {
        HTTPCaller.Instance().post(RedPacket.class, url("/api/red_packets/open"), params("key", token), requestDataCallback);
    }

    /** The newest packet of the type that the user uid sent and that is still to be had. */
    @Override
    public void getRedPacketByUid(String uid, String type, RequestDataCallback<RedPacket> requestDataCallback) {
        HTTPCaller.Instance().get(RedPacket.class, url("/api/red_packets/latest", "user_id", uid, "type", type), requestDataCallback);
    }

    // ---- settings the server keeps for the app ----

    @Override
    public void getUserAgreement(RequestDataCallback<UserAgreement> requestDataCallback) {
        HTTPCaller.Instance().get(UserAgreement.class, url("/api/app/agreement", "name", "user_agreement"), requestDataCallback);
    }

    /** The agreement (user agreement or privacy policy) that changed last. */
    @Override
    public void getLatestUserAgreement(RequestDataCallback<UserAgreement> requestDataCallback) {
        HTTPCaller.Instance().get(UserAgreement.class, url("/api/app/agreement/latest"), requestDataCallback);
    }

    /** The banners of one place in the app (type). */
    @Override
    public void getBannerList(String type, RequestDataCallback<BannerListP> requestDataCallback) {
        HTTPCaller.Instance().get(BannerListP.class, url("/api/banners", "position", type), requestDataCallback);
    }

    @Override
    public void getAllBannerList(RequestDataCallback<BannerListP> requestDataCallback) {
        HTTPCaller.Instance().get(BannerListP.class, url("/api/banners"), requestDataCallback);
    }

    @Override
    public void getAppMenus(String type, RequestDataCallback<AppMenusP> requestDataCallback) {
        HTTPCaller.Instance().get(AppMenusP.class, url("/api/app/menus", "type", type), requestDataCallback);
    }

    /** The buttons of the About Me screen. */
    @Override
    public void getProductChannels(RequestDataCallback<ProductChannels> requestDataCallback) {
        HTTPCaller.Instance().get(ProductChannels.class, url("/api/app/product_channels"), requestDataCallback);
    }

    @Override
    public void getClientConfig(RequestDataCallback<ClientConfigP> requestDataCallback) {
        HTTPCaller.Instance().get(ClientConfigP.class, url("/api/app/client_config"), requestDataCallback);
    }

    /** The page settings of page (type narrows them). */
    @Override
    public void getGeneralResultByPage(String page, String type, RequestDataCallback<GeneralResultP> requestDataCallback) {
        HTTPCaller.Instance().get(GeneralResultP.class, url("/api/app/page_config", "page", page, "type", type), requestDataCallback);
    }

    /** The ad slot of the scene. */
    @Override
    public void getAdBean(SceneFromConst sceneFromConst, RequestDataCallback<AdBean> requestDataCallback) {
        HTTPCaller.Instance().get(AdBean.class, url("/api/ads/slot", "scene", sceneFromConst.getScene()), requestDataCallback);
    }

    /** Tells the server that the ad was shown; the answer is the slot. */
    @Override
    public void postAdBean(AdBean adBean, RequestDataCallback<AdBean> requestDataCallback) {
        HTTPCaller.Instance().post(AdBean.class, url("/api/ads/shown"), params("ad_slot_id", adBean.getAd_slot_id(), "type", adBean.getType()), requestDataCallback);
    }

    /** How to grant the app the permissions it asks for. */
    @Override
    public void getPurviewGuide(RequestDataCallback<PurviewGuide> requestDataCallback) {
        HTTPCaller.Instance().get(PurviewGuide.class, url("/api/app/purview_guide"), requestDataCallback);
    }

    /** The notice that asks for the permission type in a scene; an empty title when there is none. */
    @Override
    public void getPurviewNotify(int type, int scene, RequestDataCallback<PurviewNotify> requestDataCallback) {
        HTTPCaller.Instance().get(PurviewNotify.class, url("/api/app/purview_notify", "type", String.valueOf(type), "scene", String.valueOf(scene)), requestDataCallback);
    }

    /** The site-wide broadcasts (type narrows them). */
    @Override
    public void getTelevisions(String type, RequestDataCallback<TelevisionsListP> requestDataCallback) {
        HTTPCaller.Instance().get(TelevisionsListP.class, url("/api/televisions", "type", type), requestDataCallback);
    }

    /** The links to share for an invitation of the type over the channel. */
    @Override
    public void getInviteShare(String type, String channel, String extra, RequestDataCallback<InviteShareP> requestDataCallback) {
        HTTPCaller.Instance().get(InviteShareP.class, url("/api/share/links", "type", type, "channel", channel, "extra", extra), requestDataCallback);
    }

    /** The one share link with the key. */
    @Override
    public void getInviteShareByKey(String key, String type, RequestDataCallback<InviteShareP> requestDataCallback) {
        HTTPCaller.Instance().get(InviteShareP.class, url("/api/share/links", "key", key, "type", type), requestDataCallback);
    }

    /** The ways to pay for the type of product. */
    @Override
    public void getPayments(String type, RequestDataCallback<PaymentsP> requestDataCallback) {
        HTTPCaller.Instance().get(PaymentsP.class, url("/api/payments", "type", type), requestDataCallback);
    }

    @Override
    public void getPaymentsByType(String type, String channel, String extra, RequestDataCallback<PaymentsP> requestDataCallback) {
        HTTPCaller.Instance().get(PaymentsP.class, url("/api/payments", "type", type, "channel", channel, "extra", extra), requestDataCallback);
    }

    /** Whether the nickname is still free. */
    @Override
    public void getBaseByName(String name, RequestDataCallback<BaseProtocol> requestDataCallback) {
        HTTPCaller.Instance().get(BaseProtocol.class, url("/api/users/check_nickname", "nickname", name), requestDataCallback);
    }

    /** Whether the invitation code is one the server gave out. */
    @Override
    public void getBaseByCode(String code, RequestDataCallback<BaseProtocol> requestDataCallback) {
        HTTPCaller.Instance().get(BaseProtocol.class, url("/api/users/check_invite_code", "code", code), requestDataCallback);
    }

    /** The server address of path with the query, for inline use. */
    @Override
    public String buildUrl(String path, String query) {
        String url = path.startsWith("http://") || path.startsWith("https://") ? path : RuntimeData.getInstance().getURL(path);
        if (query == null || query.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    // ---- what the app reports ----

    /** Reports content of the type (extra: what it is about). */
    @Override
    public void postBaseInfo(String type, String content, String extra, RequestDataCallback<BaseProtocol> requestDataCallback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/app/reports"), params("type", type, "content", content, "extra", extra), requestDataCallback);
    }

    /** Sends feedback of the type. */
    @Override
    public void requestBaseByParams(String type, String content, String extra, RequestDataCallback<BaseProtocol> requestDataCallback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/app/feedbacks"), params("type", type, "content", content, "extra", extra), requestDataCallback);
    }

    /** Files a complaint of the type, with a remark. */
    @Override
    public void postGeneralResult(String type, String content, String extra, String remark, RequestDataCallback<GeneralResultP> requestDataCallback) {
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/app/complaints"),
                params("type", type, "content", content, "extra", extra, "remark", remark), requestDataCallback);
    }

    /** Records an event of the app (a click, a page seen) by its key. */
    @Override
    public void postBaseByKey(String key, RequestDataCallback<BaseProtocol> requestDataCallback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/app/events"), params("key", key), requestDataCallback);
    }

    /** Hands the server the device's push token. */
    @Override
    public void postBase(String value, RequestDataCallback<BaseProtocol> requestDataCallback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/app/push_token"), params("push_token", value), requestDataCallback);
    }

    /** Turns the push of the type on or off; title and content are what such a push says. */
    @Override
    public void setPushEnabled(boolean enabled, String type, String title, String content) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/app/push_settings"),
                params("enabled", enabled ? "1" : "0", "type", type, "title", title, "content", content), null);
    }

    /** Deletes what the app cached under the key (a folder of its cache). */
    @Override
    public void clearCache(String key) {
        if (key == null || key.isEmpty()) {
            return;
        }
        delete(new File(RuntimeData.getInstance().getContext().getCacheDir(), key));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    // ---- uploads ----

    /** Uploads the file at path in the background, progress telling how far it got. */
    @Override
    public void bindCustomerProgress(String path, String type, ProgressHolder progressHolder, CustomerProgress customerProgress) {
        CustomerProgress progress = customerProgress != null ? customerProgress : new CustomerProgress();
        executor.execute(() -> send(path, type, progress, progressHolder));
    }

    /** Blocks until the file is uploaded; answers its URL, or null. */
    @Override
    public String uploadFile(String path, String type) {
        return send(path, type, new CustomerProgress(), null);
    }

    @Override
    public String upload(String path, String type) {
        return uploadFile(path, type);
    }

    /**
     * Uploads in the background; the listener gets the URL (null when the upload failed) and the
     * status on the main thread.
     */
    @Override
    public void uploadFile(String path, String type, WeexCallbackListener listener, ProgressHolder progressHolder) {
        executor.execute(() -> {
            String url = send(path, type, new CustomerProgress(), progressHolder);
            if (listener != null) {
                DownloadResult result = new DownloadResult();
                result.put("status", url != null);
                result.put("url", url);
                mainHandler.post(() -> listener.weexCallback(url, result));
            }
        });
    }

    /**
     * Posts the file (base64url in the form field "file") to /api/upload with the session's sid
     * and answers the URL the server serves it at, or null. The progress counts the bytes of the
     * request sent; the holder sees it on the main thread.
     */
    private String send(String path, String type, CustomerProgress progress, ProgressHolder holder) {
        String fileUrl = null;
        HttpURLConnection connection = null;
        try {
            File file = new File(path);
            byte[] body = (encode("type", type == null ? "" : type) + "&" + encode("name", file.getName()) + "&file="
                    + Base64.getUrlEncoder().withoutPadding().encodeToString(Files.readAllBytes(file.toPath())))
                    .getBytes(StandardCharsets.UTF_8);
            progress.setTotal(body.length);
            connection = (HttpURLConnection) new URL(url("/api/upload")).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            String sid = RuntimeData.getInstance().getSid();
            if (sid != null) {
                connection.setRequestProperty("sid", sid);
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                for (int sent = 0; sent < body.length; ) {
                    int n = Math.min(CHUNK, body.length - sent);
                    out.write(body, sent, n);
                    sent += n;
                    progress.setCurrent(sent);
                    tell(holder, progress);
                }
            }
            try (InputStream in = connection.getInputStream()) {
                JSONObject answer = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (answer.getIntValue("error") == BaseProtocol.ERROR_NONE) {
                    fileUrl = answer.getString("url");
                } else {
                    MLog.w(TAG, "upload of " + path + ": " + answer.getString("error_reason"));
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, "upload of " + path + " " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        progress.setUrl(fileUrl);
        progress.setFinished(true);
        tell(holder, progress);
        return fileUrl;
    }

    private void tell(ProgressHolder holder, CustomerProgress progress) {
        if (holder != null) {
            mainHandler.post(() -> holder.onProgress(progress));
        }
    }
}
