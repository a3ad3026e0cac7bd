/*
 * Base screen that registers with EventBus in onCreate and unregisters in onDestroy, passing every
 * posted event to customBus on the main thread. When showLocationRequest is set, it either asks
 * for coarse location or, if that is already granted, fetches the current location at once. A
 * grant arriving in the permission result triggers the same fetch. It also holds ad and statistics
 * flags and reads the blocked-district flag from the preferences.
 */
package com.app.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.util.SPManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api2.ApiProvider;

/**
 * Every event posted on the app's EventBus reaches customBus while the screen lives.
 */
public class BaseActivity extends CoreActivity {
    /**
     * The preference key read by isAuthBlockDistrict; a missing key reads as whatever SPManager's
     * getBoolean returns by default.
     */
    public static final String KEY_AUTH_BLOCK_DISTRICT = "auth_block_district";
    private static final int REQUEST_LOCATION = 1001;

    public String className = getClass().getName();
    /**
     * Read only in onCreate, so a subclass must set it in a field initializer or constructor;
     * setting it later does nothing.
     */
    public boolean showLocationRequest = false;
    private boolean showAd = true;
    private boolean needStatistical = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the location request so that events posted while it is pending still
        // reach customBus.
        EventBus.getDefault().register(this);
        if (showLocationRequest && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        } else if (showLocationRequest) {
            ApiProvider.getAppHost().fetchCurrentLocation(null);
        }
    }

    /** The location, once given, is fetched for the screens that show what is near. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since exactly one permission is requested.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ApiProvider.getAppHost().fetchCurrentLocation(null);
        }
    }

    /**
     * With an Object parameter, this subscriber receives every posted event type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object message) {
        customBus(message);
    }

    /**
     * Override point for subclasses; it does nothing by default.
     */
    public void customBus(Object message) {
    }

    /**
     * The server marks the user's district as one where the authorised content is blocked; the
     * flag is kept in the preferences.
     */
    public boolean isAuthBlockDistrict() {
        return SPManager.getInstance().getBoolean(KEY_AUTH_BLOCK_DISTRICT);
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setNeedStatistical(boolean needStatistical) {
        this.needStatistical = needStatistical;
    }

    public boolean isNeedStatistical() {
        return needStatistical;
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a screen being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
