/*
 * Handles callbacks from HMS push. A new token is passed to the shared static PushCallback with a
 * "huawei_" prefix, and each received message's id and data go to PushMessageService.notify.
 */
package com.dorderix.pusher.huawei;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import app.push.handler.PushMessageService;
import pushcallback.PushCallback;

/**
 * Receives HMS push's new tokens, handed on with a "huawei_" prefix, and its pass-through
 * messages, posted as notifications.
 */
public class HWMessageService extends HmsMessageService {
    /**
     * Static, so every service instance shares it. It has to be set before a token arrives,
     * because a token that comes while it is null is dropped.
     */
    public static PushCallback pushCallback;

    public static void setPushCallback(PushCallback pushCallback) {
        HWMessageService.pushCallback = pushCallback;
    }

    @Override
    public void onNewToken(String token) {
        if (pushCallback != null && !TextUtils.isEmpty(token)) {
            // The prefix lets whoever receives the token tell which push provider issued it.
            pushCallback.onToken("huawei_" + token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message != null) {
            PushMessageService.notify(this, message.getMessageId(), message.getData());
        }
    }
}
