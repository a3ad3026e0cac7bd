// Stand-in for the Baidu push SDK, which no package registry serves: the receiver the app declares
// for the SDK's messages; the stand-in sends it only the result of a binding.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.baidu.android.pushservice.action.RECEIVE";
    static final String EXTRA_APP_ID = "app_id";
    static final String EXTRA_CHANNEL_ID = "channel_id";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String channelId = intent.getStringExtra(EXTRA_CHANNEL_ID);
        if (channelId != null) {
            onBind(context, 0, intent.getStringExtra(EXTRA_APP_ID), null, channelId, null);
        }
    }

    public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId);
}
