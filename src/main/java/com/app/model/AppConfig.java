package com.app.model;

import android.app.Activity;
import android.app.Service;

import com.app.receiver.NoticeMessageReceiver;

/**
 * What the application tells the framework at start: its screens, its server and its switches.
 */
public class AppConfig {
    public Class<? extends Activity> mainActivity;
    public Class<? extends Activity> loginActivity;
    public Class<? extends Service> serviceClass;
    /** Registered by the app's service for the ".action.notification" broadcasts. */
    public Class<? extends NoticeMessageReceiver> messageReceiver;
    public String mainPage = "";
    public String serverUrl;
    /** The app's id at Agora, for calls and rooms. */
    public String agoraId = "";
    public String xCode = "";
    public int version_code;
    public int iconResourceId = -1;
    /** The small icon of the app's service notification. */
    public int notificationIcon;
    public String shortcutClassName;
    /** The app's ids at the QQ and WeChat open platforms, for sharing. */
    public SdkConfig qqConfig = new SdkConfig();
    public SdkConfig weixinConfig = new SdkConfig();
    private boolean debug;
    private boolean useZip;
    private boolean dynamicTab;

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isUseZip() {
        return useZip;
    }

    public boolean isDynamicTab() {
        return dynamicTab;
    }

    public static class SdkConfig {
        public String appid;
    }
}
