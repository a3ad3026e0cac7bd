/*
 * Receives Meizu push SDK callbacks and forwards only the registration result, as the push ID
 * prefixed with "meizu_", to the PushCallback stored by setPushCallback; the tag, alias,
 * unregister and push switch callbacks do nothing. The callback is static, so every receiver
 * instance reports to the last one set, and a registration that arrives before it is set is
 * dropped.
 */
package com.dorderix.pusher.meizu;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import pushcallback.PushCallback;

public class MeizuMessageService extends MzPushMessageReceiver {
    public static PushCallback pushCallback;

    public static void setPushCallback(PushCallback pushCallback) {
        MeizuMessageService.pushCallback = pushCallback;
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        if (pushCallback != null && registerStatus != null) {
            // A null push ID still yields "meizu_null", since string concatenation turns null into
            // that text.
            pushCallback.onToken("meizu_" + registerStatus.getPushId());
        }
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }
}
