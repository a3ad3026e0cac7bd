/*
 * Receives broadcasts whose action is the app's package name plus ".action.notification", pulls a
 * NotificationForm out of the "param" extra and passes it to handleNotification. onReceive filters
 * on the action, dispatchIntent extracts the payload, and subclasses may override
 * handleNotification, whose default asks the misc API to open the form's client URL.
 */
package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.model.form.NotificationForm;

import java.io.Serializable;

import app.api2.ApiProvider;

public abstract class NoticeMessageReceiver extends BroadcastReceiver {
    public void handleNotification(NotificationForm message) {
        if (message != null) {
            ApiProvider.getInstance().getMiscApi().openClientUrl(message.getClient_url());
        }
    }

    public final void dispatchIntent(Context context, Intent intent) {
        NotificationForm message = null;
        Bundle bundle = intent.getExtras();
        Serializable serializable;
        if (bundle != null) {
            serializable = bundle.getSerializable("param");
            if (serializable != null) {
                try {
                    // A Serializable of another type makes this cast throw ClassCastException,
                    // which is caught here, so message stays null.
                    message = (NotificationForm) serializable;
                } catch (Exception e) {
                    // not a NotificationForm, message stays null
                }
            }
        }

        // This call happens even when message is null; the base handleNotification then does
        // nothing.
        handleNotification(message);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && context != null && TextUtils.equals(intent.getAction(), context.getPackageName() + ".action.notification")) {
            this.dispatchIntent(context, intent);
        }
    }
}
