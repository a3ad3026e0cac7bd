/*
 * Forwards the vivo registration ID, prefixed with "vivo_", to a static PushCallback set through
 * setPushCallback, and logs transparent messages at error level; notification clicks are ignored.
 * An ID that arrives while no callback is set is not kept.
 */
package com.dorderix.pusher.vivo;

import android.content.Context;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import pushcallback.PushCallback;

public class VivoPushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    public static PushCallback pushCallback;

    public static void setPushCallback(PushCallback pushCallback) {
        VivoPushMessageReceiverImpl.pushCallback = pushCallback;
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage unvarnishedMessage) {
        super.onTransmissionMessage(context, unvarnishedMessage);
        Log.e("vivo", "onTransmissionMessage " + unvarnishedMessage.getMessage());

    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {

    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        if (pushCallback != null) {
            // A null ID becomes "vivo_null" through string concatenation.
            pushCallback.onToken("vivo_" + s);
        }
    }
}
