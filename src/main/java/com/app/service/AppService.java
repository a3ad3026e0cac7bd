/*
 * Base service that promotes itself to the foreground with a low-importance notification unless
 * the cached "service_mode" value is "back_service". It then creates an AppServiceMain and
 * initialises it with the application context. Start commands with a non-null intent and the
 * destroy event are forwarded to that object, and binding is not offered.
 */
package com.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.model.RuntimeData;
import com.app.util.Util;

import app.api2.ApiProvider;

public abstract class AppService extends Service {
    private AppServiceMain main = null;
    public AppService() {
    }

    /**
     * Creates the AppServiceMain lazily; onCreate calls this, so main is set before onStartCommand
     * or onDestroy use it.
     */
    public AppServiceMain getServiceMain() {
        if(this.main == null) {
            this.main = new AppServiceMain();
        }

        return this.main;
    }

    public void onCreate() {
        super.onCreate();
        Object res = ApiProvider.getInstance().getCachedValue("service_mode", true);
        // The cast expects a String or null; TextUtils.equals treats null as unequal, so a missing
        // value leads to foreground mode.
        boolean isForeground = TextUtils.equals((String)res, "back_service");
        if(!isForeground) {
            int notifyId = 999;
            // API 26 and later need a notification channel; here the channel id is the package
            // name and the channel name is the app name.
            if(Build.VERSION.SDK_INT >= 26) {
                NotificationManager notificationManager = (NotificationManager)this.getSystemService("notification");
                String CHANNEL_ONE_ID = Util.getPackageName(this);
                String CHANNEL_ONE_NAME = Util.getAppName(this);
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ONE_ID);
                builder.setContentTitle(Util.getAppName(this));
                builder.setContentText("");
                builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                builder.setAutoCancel(true);
                builder.setShowWhen(true);
                builder.setSmallIcon(RuntimeData.getInstance().getAppConfig().notificationIcon);
                Notification notification = builder.build();
                NotificationManagerCompat mgr = NotificationManagerCompat.from(this);
                // notify and startForeground both use id 999, so they refer to the same
                // notification slot.
                mgr.notify(notifyId, notification);
                startForeground(notifyId, builder.build());
            } else {
                // Before API 26 the builder is created without a channel id.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setContentTitle(Util.getAppName(this)).setSmallIcon(RuntimeData.getInstance().getAppConfig().notificationIcon);
                Notification notification = builder.build();
                startForeground(notifyId, notification);
            }
        }

        this.main = this.getServiceMain();
        this.main.init(this.getApplicationContext());
    }

    public void onDestroy() {
        main.onDestroy();
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flag, int startId) {
        if(intent != null) {
            this.main.onStartCommand(intent);
        }

        // 1 is Service.START_STICKY, so the system may recreate the service after killing it and
        // deliver a null intent, which the check above skips.
        return 1;
    }

    public IBinder onBind(Intent paramIntent) {
        // Returning null means no client can bind to this service.
        return null;
    }

}
