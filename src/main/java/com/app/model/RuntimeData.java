package com.app.model;

import android.app.ActivityManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.protocol.bean.Location;
import com.app.util.MLog;
import com.app.util.SPManager;

import app.api2.ProtocolUrlApi;
import app.update.NetCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RuntimeData extends BaseRuntimeData {
    private static final String KEY_PRIVACY_SHOWN = "privacy_policy_dialog_shown";
    private static final String KEY_THEME_VERSION = "theme_version";

    public AppCompatActivity currentActivity;
    private final String appSessionId = java.util.UUID.randomUUID().toString();
    private int startedActivities;
    public boolean isNetUsable = true;
    private AppConfig appConfig;
    private ProtocolUrlApi weexAdapter;
    private Location location;
    private final Map<String, NetCallback> netCallbacks = new ConcurrentHashMap<>();

    public static RuntimeData getInstance() {
        if (instance == null) {
            instance = new RuntimeData();
        }
        return (RuntimeData) instance;
    }

    public void init(Context context, AppConfig appConfig) {
        this.appConfig = appConfig;
        setContext(context);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                isNetUsable = true;
                new Handler(Looper.getMainLooper()).post(RuntimeData.this::runNetCallbacks);
            }
        });
    }

    /**
     * The network is back: each waiting callback runs once.
     */
    void runNetCallbacks() {
        for (String key : netCallbacks.keySet()) {
            NetCallback callback = netCallbacks.remove(key);
            if (callback != null) {
                callback.netCallback();
            }
        }
    }

    /**
     * What waits for the privacy policy to be agreed: the log's detail follows the app's debug
     * switch from then on.
     */
    public void initLazy() {
        MLog.debug = appConfig.getDebug();
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public synchronized void onActivityStarted() {
        startedActivities++;
    }

    public synchronized void onActivityStopped() {
        startedActivities = Math.max(0, startedActivities - 1);
    }

    /** Whether the app is in the background: none of its screens is started. */
    public synchronized boolean isBack() {
        return startedActivities == 0;
    }

    public boolean getBack() {
        return isBack();
    }

    /** Names this run of the app in logs. */
    public String getAppSessionId() {
        return appSessionId;
    }

    public AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    /** Whether the system reports memory as low, so heavy animations are scaled down. */
    public boolean isLowMemory() {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.lowMemory || manager.isLowRamDevice();
    }

    public String getCurrentServerUrl() {
        return appConfig.serverUrl;
    }

    public String getURL(String path) {
        return getCurrentServerUrl() + path;
    }

    /**
     * The fields the server reads from every page it serves to the app.
     */
    public String getCommonFieldString() {
        return "sid=" + getSid() + "&code=" + appConfig.xCode;
    }

    public String getCid() {
        return appConfig.xCode;
    }

    public boolean hasShownPrivacyPolicyDialog() {
        return SPManager.getInstance().getBoolean(KEY_PRIVACY_SHOWN);
    }

    public void setShownPrivacyPolicyDialog() {
        SPManager.getInstance().putBoolean(KEY_PRIVACY_SHOWN, true);
    }

    public String getThemeVersion() {
        return String.valueOf(SPManager.getInstance().getInt(KEY_THEME_VERSION));
    }

    public void setThemeVersion(String version) {
        SPManager.getInstance().putInt(KEY_THEME_VERSION, Integer.parseInt(version));
    }

    public ProtocolUrlApi getWeexAdapter() {
        return weexAdapter;
    }

    public void setWeexAdapter(ProtocolUrlApi weexAdapter) {
        this.weexAdapter = weexAdapter;
    }

    /**
     * Keeps callback, under key, to be run once the network is back; a later callback under the
     * same key replaces the earlier one.
     */
    public void registerNetCallback(String key, NetCallback callback) {
        netCallbacks.put(key, callback);
    }

    /**
     * Where the phone was last located, or null.
     */
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
