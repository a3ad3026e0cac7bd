/*
 * Forwards a successful Baidu push bind to the shared PushCallback as a token with the "baidu_"
 * prefix.
 */
package baidu;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;

import pushcallback.PushCallback;

/**
 * Receives Baidu push's binding and hands the channel id on with a "baidu_" prefix.
 */
public class BaiduPushReceiver extends PushMessageReceiver {
    /**
     * Static so the channel setup can set it before startWork; it stays null until then.
     */
    public static PushCallback pushCallback;

    public static void setPushCallback(PushCallback pushCallback) {
        BaiduPushReceiver.pushCallback = pushCallback;
    }

    @Override
    public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {
        // A non-zero error code, an empty channel id or a missing callback means no token is
        // reported.
        if (errorCode == 0 && !TextUtils.isEmpty(channelId) && pushCallback != null) {
            pushCallback.onToken("baidu_" + channelId);
        }
    }
}
