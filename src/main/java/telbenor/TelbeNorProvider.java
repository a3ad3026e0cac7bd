/*
 * Push channel on PushBase that uses the MiPush SDK. applyConfig takes the app id and key from the
 * PushConfig and falls back to getMetaData for either one that is empty. initChannel only logs
 * missing metadata unless both are set. When both are set, it routes SDK logging through the
 * logger field and hands the callback to XiaomiMessageReceiver. It then either registers with the
 * SDK or reports an existing registration id as a token.
 */
package telbenor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import push.PushBase;
import push.PushConfig;

import pushcallback.PushCallback;

import com.dorderix.pusher.xiaomi.XiaomiMessageReceiver;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class TelbeNorProvider extends PushBase {
    public String appId = "";
    public String appKey = "";

    @Override
    public void initChannel(Context ctx, PushCallback callback) {
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            // Only the id is written to the log; the key is masked.
            log2("" + appId + "; appkey " + "***");
            Logger.setLogger(ctx, logger);
            XiaomiMessageReceiver.setiPusherService(callback);
            String sRegID = MiPushClient.getRegId(ctx);
            // With no stored registration id the SDK is asked to register. Otherwise the existing
            // id goes to the callback right away, prefixed with xiaomi_, without registering
            // again.
            if (TextUtils.isEmpty(sRegID)) {
                MiPushClient.registerPush(ctx, appId, appKey);
            } else {
                if (callback != null) {
                    callback.onToken("xiaomi_" + sRegID);
                }
            }
        } else {
            logMissingMetaData("");
            logMissingMetaData("");
        }
    }

    public LoggerInterface logger = new LoggerInterface() {
        @Override
        public void setTag(String tag) {

        }

        @Override
        public void log(String content, Throwable t) {
            Log.d("", content, t);
        }

        @Override
        public void log(String content) {
            Log.d("", content);
        }
    };

    @Override
    public void applyConfig(Context context, PushConfig config) {
        if (config != null) {
            this.appId = config.getChannel();
            this.appKey = config.getChannelSecret();
        }
        if (TextUtils.isEmpty(appId)) {
            this.appId = getMetaData(context, "");
            appId = appId.replace("", "");
        }
        if (TextUtils.isEmpty(appKey)) {
            this.appKey = getMetaData(context, "");
            appKey = appKey.replace("", "");
        }
        log2("param APPID:" + appId + " appkey:" + (TextUtils.isEmpty(appKey) ? "" : "***"));
    }
}
