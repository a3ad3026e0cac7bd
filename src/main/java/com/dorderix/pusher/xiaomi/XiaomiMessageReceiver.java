/*
 * Turns Xiaomi push command results into a token for a static PushCallback. Both the command
 * result and register result callbacks pass their message to getToken, which forwards "xiaomi_"
 * plus the first argument of a successful register command and logs every message it sees.
 */
package com.dorderix.pusher.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import pushcallback.PushCallback;

public class XiaomiMessageReceiver extends PushMessageReceiver {

    private static PushCallback iPusherService;

    private void getToken(MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing or empty arguments leave cmdArg1 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String token = "";
        // Only a "register" command with result code 0 sets the token; any other command or result
        // code leaves it empty.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                token = cmdArg1;
            }
        }
        // isEmpty covers both the empty default and a null first argument, so nothing is forwarded
        // in either case.
        if (!TextUtils.isEmpty(token) && iPusherService != null) {
            iPusherService.onToken("xiaomi_" + token);
        }
        Log.e("xiaomi", message.getReason() + " " + message.getResultCode() + " ;" + message.getCommand() + token);
    }

    public static void setiPusherService(PushCallback iPusherService) {
        XiaomiMessageReceiver.iPusherService = iPusherService;
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        getToken(message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onReceiveRegisterResult(context, miPushCommandMessage);
        getToken(miPushCommandMessage);
    }
}
