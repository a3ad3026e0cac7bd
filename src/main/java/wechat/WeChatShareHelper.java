package wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.util.MLog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares a web page to WeChat, to a friend or to Moments, through the WeChat open SDK with the
 * app's WeChat app id. release() lets the next getInstance start afresh.
 */
public class WeChatShareHelper {
    private static final String TAG = "WeChatShare";
    /** WeChat refuses a thumbnail above 32 KB. */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    private static WeChatShareHelper instance;
    private IWXAPI api;

    private WeChatShareHelper(Context context) {
        String appId = RuntimeData.getInstance().getAppConfig().weixinConfig.appid;
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        api.registerApp(appId);
    }

    public static synchronized WeChatShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShareHelper(context);
        }
        return instance;
    }

    public boolean isWeChatInstalled() {
        return api != null && api.isWXAppInstalled();
    }

    /**
     * The page (shareB's url) as a card with its title, text and icon (shareB's loaded bitmap);
     * moments: to Moments, else to a friend. False when WeChat did not take it.
     */
    public boolean shareWebpage(boolean moments, ShareB shareB) {
        if (api == null || shareB == null || TextUtils.isEmpty(shareB.getUrl())) {
            return false;
        }
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(shareB.getUrl()));
        message.title = shareB.getTitle();
        message.description = shareB.getContent();
        message.thumbData = thumbnail(shareB.getCompress_bitmap());
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = "webpage" + System.currentTimeMillis();
        request.message = message;
        request.scene = moments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean sent = api.sendReq(request);
        MLog.i(TAG, "share " + shareB.getUrl() + " sent: " + sent);
        return sent;
    }

    /** The bitmap as JPEG, at lower quality and then smaller until it fits WeChat's limit; null for none. */
    static byte[] thumbnail(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = bitmap;
        while (true) {
            for (int quality = 90; quality >= 30; quality -= 20) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
                if (out.size() <= THUMB_MAX_BYTES) {
                    return out.toByteArray();
                }
            }
            if (scaled.getWidth() <= 16 || scaled.getHeight() <= 16) {
                return null;
            }
            scaled = Bitmap.createScaledBitmap(scaled, scaled.getWidth() / 2, scaled.getHeight() / 2, true);
        }
    }

    public void release() {
        synchronized (WeChatShareHelper.class) {
            if (instance == this) {
                instance = null;
            }
        }
        api = null;
    }
}
