// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no package registry serves. It has
// no server to fetch its configuration from, so the configuration counts as loaded at once; ads
// load and show nothing, and report through the app's callbacks.
package com.bytedance.msdk.api.v2;

import android.app.Activity;

import java.util.List;

public class GMMediationAdSdk {

    public static boolean configLoadSuccess() {
        return true;
    }

    /** The configuration is always loaded, so a callback registered here is told at once. */
    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        if (callback != null) {
            callback.configLoad();
        }
    }

    /** Nothing is kept to forget: callbacks are told when registered. */
    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
    }

    /** Preloading fills the SDK's cache; the stand-in has nothing to fetch, so it keeps nothing. */
    public static void preload(Activity activity, List<GMPreloadRequestInfo> requests, int parallelNum, int requestIntervalS) {
    }
}
