/*
 * Keeps a static reference to the running Application. At start it fills an AppConfig with the
 * app's main and login activities, a server URL and third-party app ids from string resources,
 * icons, and service and receiver classes. It then passes that config, with the RuntimeData
 * singleton, to the AppHost.
 */
package com.app.activity;

import android.app.Application;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.receiver.NotificationReceiver;
import com.app.service.AppServiceImpl;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.MainActivity;

import app.api2.ApiProvider;

/**
 * The application: it builds the AppConfig and RuntimeData and hands them to the AppHost.
 */
public class CoreApplication extends Application {
    private static CoreApplication application;

    public static CoreApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initApp, so code run during initialisation can already reach getApplication.
        application = this;
        ApiProvider.getAppHost().initApp(this, buildAppConfig(), RuntimeData.getInstance());
    }

    /**
     * Subclasses may override this to supply a different configuration.
     */
    protected AppConfig buildAppConfig() {
        AppConfig config = new AppConfig();
        config.mainActivity = MainActivity.class;
        config.loginActivity = LoginActivity.class;
        config.serverUrl = getString(R.string.server_url);
        config.agoraId = getString(R.string.agora_app_id);
        // xCode is the application's package name.
        config.xCode = getPackageName();
        config.iconResourceId = R.mipmap.ic_launcher;
        config.qqConfig.appid = getString(R.string.qq_app_id);
        config.weixinConfig.appid = getString(R.string.weixin_app_id);
        config.notificationIcon = R.mipmap.ic_launcher;
        config.serviceClass = AppServiceImpl.class;
        config.messageReceiver = NotificationReceiver.class;
        return config;
    }
}
