// Stand-in for the Xiaomi push SDK (MiPush), which no package registry serves. Registering gives
// this device a registration id (see pushstandin.StandInPush) and reports the "register" command
// to the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import pushstandin.StandInPush;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static String getRegId(Context context) {
        return StandInPush.registeredId(context, "xiaomi");
    }

    public static void registerPush(Context context, String appId, String appKey) {
        String regId = StandInPush.register(context, "xiaomi", appId);
        Logger.log("register " + appId);
        Intent intent = new Intent(PushMessageReceiver.ACTION);
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage(COMMAND_REGISTER,
                Collections.singletonList(regId), 0L, "success"));
        StandInPush.deliver(context, intent);
    }
}
