package com.dorderix.crashcatch;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.app.util.Util;

/**
 * The device's anonymous id for the crash reports: made from the system's ANDROID_ID (hashed, so
 * the id itself never leaves the phone). A phone that gives none answers an error.
 */
public final class OaidProvider {

    public interface OaidProviderCallback {
        void onOAIDGetComplete(String value);

        void onOAIDGetError(Exception e);
    }

    public static final class OaidProviderHolder {
        public static void requestOaid(Context context, OaidProviderCallback callback) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                callback.onOAIDGetError(new IllegalStateException("no ANDROID_ID"));
                return;
            }
            callback.onOAIDGetComplete(Util.md5("oaid:" + androidId));
        }
    }
}
