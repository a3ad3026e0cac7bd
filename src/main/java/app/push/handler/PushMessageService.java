package app.push.handler;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.model.form.NotificationForm;
import com.app.receiver.NotificationClickActivity;
import com.app.util.MLog;
import com.app.util.Util;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.DataMessage;

import app.update.NotificationHelper;

/**
 * The service that a vendor's push service starts with a pass-through message. The message's
 * content is what the app's server sent: a JSON object with title, content, image_url and
 * client_url. It is posted as a notification, and a tap on it opens the screen client_url names.
 */
public class PushMessageService extends Service implements IDataMessageCallBackService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new PushMessageHandler().processPushMessage(getApplicationContext(), HeytapPushManager.parseIntent(intent), this);
        return START_NOT_STICKY;
    }

    @Override
    public void processMessage(Context context, DataMessage message) {
        notify(context, message.getMessageID(), message.getContent());
    }

    /**
     * Posts the push message; a payload that is not JSON is shown as the text under the app's name.
     */
    public static void notify(Context context, String messageId, String payload) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        JSONObject message;
        try {
            message = JSON.parseObject(payload);
        } catch (Exception e) {
            MLog.w("push", "not a JSON message: " + payload);
            message = new JSONObject();
            message.put("content", payload);
        }
        NotificationForm form = new NotificationForm();
        form.setId(TextUtils.isEmpty(messageId) ? payload.hashCode() : messageId.hashCode());
        String title = message.getString("title");
        form.setTitle(TextUtils.isEmpty(title) ? Util.getAppName(context) : title);
        form.setContent(message.getString("content"));
        form.setImageUrl(message.getString("image_url"));
        form.setClient_url(message.getString("client_url"));
        form.setActivity(NotificationClickActivity.class);
        NotificationHelper.getInstance(context.getApplicationContext()).showWithImage(form);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
