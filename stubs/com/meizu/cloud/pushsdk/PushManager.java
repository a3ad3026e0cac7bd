// Stand-in for the Meizu push SDK, which no package registry serves. Registering gives this device
// a push id (see pushstandin.StandInPush) and reports it to the app's MzPushMessageReceiver.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

import pushstandin.StandInPush;

public class PushManager {

    public static String getPushId(Context context) {
        return StandInPush.registeredId(context, "meizu");
    }

    public static void register(Context context, String appId, String appKey) {
        String pushId = StandInPush.register(context, "meizu", appId);
        Intent intent = new Intent(MzPushMessageReceiver.ACTION);
        intent.putExtra(MzPushMessageReceiver.EXTRA_REGISTER, new RegisterStatus(pushId));
        StandInPush.deliver(context, intent);
    }
}
