package baidu;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;

import push.PushBase;
import push.PushConfig;
import pushcallback.PushCallback;
import pushutil.RomUtils;

/**
 * Baidu's push channel, for the phones no vendor channel serves. Its api key comes from the
 * manifest; the binding reaches BaiduPushReceiver, which hands the channel id on as the token.
 */
public class WebWidgetView extends PushBase {
    public String apiKey = "";

    @Override
    public void applyConfig(Context context, PushConfig config) {
        apiKey = getMetaData(context, RomUtils.BAIDU_API_KEY);
    }

    @Override
    public void initChannel(Context context, PushCallback callback) {
        if (TextUtils.isEmpty(apiKey) || "null".equals(apiKey)) {
            logMissingMetaData(RomUtils.BAIDU_API_KEY);
            return;
        }
        BaiduPushReceiver.setPushCallback(callback);
        PushManager.startWork(context, PushConstants.LOGIN_TYPE_API_KEY, apiKey);
    }
}
