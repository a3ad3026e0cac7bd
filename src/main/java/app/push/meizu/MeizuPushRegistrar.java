/*
 * Sets up the Meizu push channel: applyConfig fills the app id and secret from PushConfig and
 * falls back to manifest meta-data for each empty one. It must run before initChannel, which needs
 * both values.
 */
package app.push.meizu;

import android.content.Context;
import android.text.TextUtils;

import push.PushBase;

import push.PushConfig;

import com.dorderix.pusher.meizu.MeizuMessageService;
import com.meizu.cloud.pushsdk.PushManager;

import pushcallback.PushCallback;

public class MeizuPushRegistrar extends PushBase {

    public String pushAppId = "";
    public String pushAppSecret = "";

    @Override
    public void initChannel(final Context context, PushCallback pushCallback) {
        if (TextUtils.isEmpty(pushAppId) || TextUtils.isEmpty(pushAppSecret)) {
            logMissingMetaData("");
            logMissingMetaData("");
            return;
        }
        // The callback is handed to MeizuMessageService before registering; a push id that is
        // already stored is reported at once as "meizu_" plus the id, otherwise registration is
        // started and no token is reported here.
        MeizuMessageService.setPushCallback(pushCallback);
        String pushId = PushManager.getPushId(context);
        if (TextUtils.isEmpty(pushId)) {
            PushManager.register(context, pushAppId, pushAppSecret);
        }else{
            if (pushCallback != null) pushCallback.onToken("meizu_"+pushId);
        }
    }

    @Override
    public void applyConfig(Context context, PushConfig appPushConfig) {
        if (appPushConfig != null) {
            pushAppId = appPushConfig.getToken();
            pushAppSecret = appPushConfig.getRegion();
        }
        if(TextUtils.isEmpty(pushAppId)){
            pushAppId = getMetaData(context, "");
        }
        if(TextUtils.isEmpty(pushAppSecret)){
            pushAppSecret = getMetaData(context, "");
        }
    }
}
