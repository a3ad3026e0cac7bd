/*
 * Registers the device with the Heytap push service and passes the token, prefixed with "oppo_",
 * to a PushCallback. applyConfig must run before initChannel: it fills the key and secret from
 * PushConfig or, when those are empty, from manifest meta-data. initChannel registers only when
 * both are present. The token may arrive at once from getRegisterID or later through onRegister.
 */
package app.push.oppo;

import android.content.Context;
import android.text.TextUtils;

import push.PushBase;
import push.PushConfig;

import pushcallback.PushCallback;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

public class OppoPushProvider extends PushBase implements ICallBackResultService {
    public String appKey = "";

    public String appSecret = "";

    @Override
    public void initChannel(Context context, PushCallback callback) {
        HeytapPushManager.init(context, this.debug);
        if (HeytapPushManager.isSupportPush()) {
            if (!TextUtils.isEmpty(this.appKey) && !TextUtils.isEmpty(this.appSecret)) {
                // Only the key is printed; the secret is masked in the log.
                log2("com.oppo.push.app_key=" + this.appKey + ";com.oppo.push.app_secret=***");
                HeytapPushManager.register(context, this.appKey, this.appSecret, this);
                // The ID is read right after register; if it is still empty, nothing is sent here
                // and the token comes through onRegister instead.
                String token = HeytapPushManager.getRegisterID();
                if (!TextUtils.isEmpty(token) && callback != null) {
                    callback.onToken("oppo_" + token);
                }
            } else {
                logMissingMetaData("com.oppo.push.app_key");
                logMissingMetaData("com.oppo.push.app_secret");
            }
        } else {
            log2("oppo 该机子不支持");
        }
    }

    @Override
    public void onRegister(int code, String s) {
        // Code 0 means success; this path uses the inherited callback field rather than the
        // callback passed to initChannel.
        if (code == 0) {
            log2("oppo 获取成功");
            if(this.callback!=null && !TextUtils.isEmpty(s)){
                this.callback.onToken("oppo_" + s);
            }
        } else {
            log2("oppo 获取失败 error_code " + code);
        }
    }

    @Override
    public void onUnRegister(int i) {

    }

    @Override
    public void onSetPushTime(int i, String s) {

    }

    @Override
    public void onGetPushStatus(int i, int i1) {

    }

    @Override
    public void onGetNotificationStatus(int i, int i1) {

    }

    @Override
    public void applyConfig(Context context, PushConfig config) {
        // Config values come first, and each field falls back to meta-data on its own. A config
        // with only an app id therefore still picks up the secret from the manifest.
        if(config!=null){
            this.appKey = config.getAppId();
            this.appSecret = config.getAppSecret();
        }
        if(TextUtils.isEmpty(this.appKey)){
            this.appKey = getMetaData(context,"com.oppo.push.app_key");
        }
        if(TextUtils.isEmpty(this.appSecret)){
            this.appSecret = getMetaData(context,"com.oppo.push.app_secret");
        }
    }
}
