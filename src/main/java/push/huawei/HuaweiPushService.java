/*
 * Sets up Huawei push for the app. The push app ID is read from manifest meta-data and the
 * callback is handed to HWMessageService. Only when an ID is present does a separate thread ask
 * HmsInstanceId for an HCM token, passing it to the callback with the prefix "huawei_". A failed
 * token request is only logged, and applyConfig does nothing.
 */
package push.huawei;

import android.content.Context;
import android.text.TextUtils;

import push.PushBase;
import push.PushConfig;

import pushcallback.PushCallback;

import com.dorderix.pusher.huawei.HWMessageService;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

public class HuaweiPushService extends PushBase {
    public String appId = "";

    @Override
    public void initChannel(final Context context, final PushCallback callback) {
        appId = getMetaData(context, "com.huawei.push.api_id");
        // Registered before the ID check, so the message service has the callback even when setup
        // stops for a missing ID.
        HWMessageService.setPushCallback(callback);
        if (TextUtils.isEmpty(appId)) {
            log2("appid 参数没配置 AndroidManifest.xml 没有配置<meta-data android:name='' com.huawei.push.api_id");
            return;
        }
        log2("huawei appid:" + appId);
        // The token request runs on its own thread, so initChannel returns before any token
        // arrives.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    log2("get token:" + token);
                    if (!TextUtils.isEmpty(token) && callback != null) {
                        log2("tokenhuawei_" + token);
                        callback.onToken("huawei_" + token);
                    }
                } catch (ApiException e) {
                    log2("get token failed, " + e);
                }
            }
        };
        thread.start();
    }

    @Override
    public void applyConfig(Context context, PushConfig config) {
    }

}
