// Stand-in for the Baidu push SDK, which no package registry serves. Starting work binds this
// device with a channel id of its own (see pushstandin.StandInPush) and reports the binding to the
// app's PushMessageReceiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import pushstandin.StandInPush;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        String channelId = StandInPush.register(context, "baidu", apiKey);
        Intent intent = new Intent(PushMessageReceiver.ACTION);
        intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey);
        intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
        StandInPush.deliver(context, intent);
    }
}
