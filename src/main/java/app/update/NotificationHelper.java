/*
 * Builds and posts system notifications from a NotificationForm. showWithImage is the usual entry:
 * when the form has an image URL it loads that bitmap asynchronously and passes it to
 * showNotification as the large icon. With no URL, or when loading yields null, showWithIcon
 * decodes the app icon resource instead. showNotification builds a PendingIntent to the form's
 * activity, then posts through Notification.Builder on a channel (API 26+) or
 * NotificationCompat.Builder below that. getInstance keeps one shared instance, so the channel is
 * created once and the first Context passed is the one retained.
 */
package app.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.api2.ApiProvider;

import com.app.model.RuntimeData;
import com.app.model.form.NotificationForm;
import com.app.model.net.RequestDataCallback;
import com.app.util.MLog;
import com.app.util.Util;

public class NotificationHelper {

	public Context context;
	public NotificationManager notificationManager;
	/**
	 * The same id names the channel created in the constructor and the channel used by the API 26+
	 * builder, so both must stay in step.
	 */
	public String channelId = "channelId1";
	public static NotificationHelper instance;

	public NotificationHelper(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			//8.0
			NotificationChannel channel = new NotificationChannel(channelId, "消息提醒", NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(channel);
		}

	}

	/**
	 * Lazy and unsynchronized: the Context from the first call is kept and contexts passed later
	 * are ignored.
	 */
	public static NotificationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationHelper(context);
		}
		return instance;
	}

	public void showNotification(NotificationForm form, Bitmap icon) {
		// A form without its own activity falls back to the main activity from the runtime app
		// config.
		Class act = form.getActivity();
		if(act == null) {
			act = RuntimeData.getInstance().getAppConfig().mainActivity;
		}
		Intent intent = new Intent(context, act);
		intent.putExtra("client_url", form.getClient_url());
		// Launcher mode makes the intent look like a home-screen launch; otherwise
		// NEW_TASK|CLEAR_TOP lets it start from this non-activity context and clears activities
		// above the target.
		if (form.isStartLauncher()) {
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setAction(Intent.ACTION_MAIN);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		// The notification id is the request code, so each notification keeps its own client_url;
		// reposting the same id updates its PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, form.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// On API 26+ sound comes from the channel, so hasSound is not read here, and auto-cancel
		// is set to true rather than taken from the form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			//8.0
			Notification.Builder builder = new Notification.Builder(context,channelId);
			builder.setSmallIcon(ApiProvider.getAppHost().getAppConfig2().iconResourceId)
					.setLargeIcon(icon)
					.setContentTitle(form.getTitle())
					.setContentText(form.getContent())
					.setNumber(1);
			builder.setContentIntent(pendingIntent);
			builder.setAutoCancel(true);
			Notification notification = builder.build();
			ApiProvider.getAppHost().getMiscApi().attachNotification(notification);
			// Posting under the form id replaces any notification already shown with that id.
			notificationManager.notify(form.getId(), notification);

		} else {
			//适配7.0
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setSmallIcon(ApiProvider.getAppHost().getAppConfig2().iconResourceId);
			builder.setContentIntent(pendingIntent);
			builder.setAutoCancel(form.isAutoCancel());
			builder.setLargeIcon(icon);
			builder.setContentTitle(form.getTitle());
			builder.setContentText(form.getContent());
			// Only the value 1 adds the default alarm ringtone; any other value leaves the sound
			// unset.
			if (form.getHasSound() == 1) {
				builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			}
			Notification notification = builder.build();
			ApiProvider.getAppHost().getMiscApi().attachNotification(notification);
			notificationManager.notify(form.getId(), notification);
		}
	}

	public void showWithImage(final NotificationForm form) {
		if (TextUtils.isEmpty(form.getImageUrl())) {
			showWithIcon(form, ApiProvider.getAppHost().getAppConfig2().iconResourceId);
		} else {
			ApiProvider.getImageLoader().loadBitmap(form.getImageUrl(), false,
					new RequestDataCallback<Bitmap>() {

						@Override
						public void dataCallback(Bitmap object) {
							try {
								// A null bitmap means the image load failed, so the notification
								// falls back to the app icon.
								if (object == null) {
									showWithIcon(form, ApiProvider.getAppHost().getAppConfig2().iconResourceId);
								} else {
									showNotification(form, object);
								}
							}catch (Exception e) {
								e.printStackTrace();
								MLog.e("notify", "捕获了异常");
							}
						}
					});
		}
	}

	public void cancelAll() {
		// Off the main thread this does nothing, and exceptions from cancelAll are swallowed.
		if (Util.isMainThread()) {
			try {
				this.notificationManager.cancelAll();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * id is a drawable resource decoded into the large icon; if decoding or posting throws,
	 * nothing is shown and nothing is reported.
	 */
	public void showWithIcon(NotificationForm form, int id) {
		try {
			Bitmap icon = BitmapFactory.decodeResource(context.getResources(), id);
			showNotification(form, icon);
		} catch (Exception e) {
		}
	}
}
