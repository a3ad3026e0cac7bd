package com.tencent.mid.cache;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Keeps the mid in the system settings, shared by the apps of the phone: only where the app may
 * write the settings.
 */
final class WebPresenter extends MidProvider {
    private static final String KEY = "mid_info";

    public WebPresenter(Context context) {
        super(context);
    }

    @Override
    public boolean isAvailable() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    @Override
    public synchronized String readMid() {
        return Settings.System.getString(context.getContentResolver(), KEY);
    }

    @Override
    public synchronized void writeMid(String mid) {
        try {
            Settings.System.putString(context.getContentResolver(), KEY, mid);
        } catch (RuntimeException e) {
            android.util.Log.w("MID", "write mid to settings: " + e);
        }
    }
}
