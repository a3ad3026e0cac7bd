// Stand-in for the Meizu push SDK, which no package registry serves: the receiver the app declares
// for the SDK's messages.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.meizu.flyme.push.intent.MESSAGE";
    static final String EXTRA_REGISTER = "register_status";

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only a registration status is passed on, whereas the SDK's receiver also dispatches
        // messages and unregister, switch, tag and alias results to their callbacks.
        RegisterStatus status = (RegisterStatus) intent.getSerializableExtra(EXTRA_REGISTER);
        if (status != null) {
            onRegisterStatus(context, status);
        }
    }

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);
}
