package com.app.receiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.model.form.Form;
import com.app.model.form.NotificationForm;

/**
 * Opened by a tap on a push notification: it hands the notification's client_url to the app's
 * NoticeMessageReceiver, which opens the screen that it names, and closes at once.
 */
public class NotificationClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationForm form = new NotificationForm();
        form.setClient_url(getIntent().getStringExtra("client_url"));
        Intent intent = new Intent(getPackageName() + ".action.notification");
        intent.setPackage(getPackageName());
        intent.putExtra(Form.KEY, form);
        sendBroadcast(intent);
        finish();
    }
}
