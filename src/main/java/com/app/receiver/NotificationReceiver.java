/*
 * Concrete receiver with the base behaviour: it only delegates to the parent, which opens the
 * form's client URL.
 */
package com.app.receiver;

import com.app.model.form.NotificationForm;

public class NotificationReceiver extends NoticeMessageReceiver {

    @Override
    public void handleNotification(NotificationForm message) {
        super.handleNotification(message);
    }
}
