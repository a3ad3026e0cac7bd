// Stand-in for the OPPO (heytap) push SDK, which no package registry serves. Push is supported on
// the phones of the heytap brands; registering gives this device a register id (see
// pushstandin.StandInPush) and reports it through the app's callback on the main thread.
package com.heytap.msp.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

import java.util.Arrays;
import java.util.Locale;

import pushstandin.StandInPush;

public class HeytapPushManager {
    /** The action of the intent with which the push service starts the app's message service. */
    public static final String ACTION_MESSAGE = "com.heytap.mcs.action.RECEIVE_MCS_MESSAGE";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MESSAGE_ID = "messageID";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    private static Context context;

    public static void init(Context appContext, boolean debug) {
        context = appContext.getApplicationContext();
    }

    public static boolean isSupportPush() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        return Arrays.asList("oppo", "realme", "oneplus").contains(brand);
    }

    public static void register(Context appContext, String appKey, String appSecret, final ICallBackResultService callback) {
        final String registerId = StandInPush.register(appContext, "oppo", appKey);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRegister(0, registerId);
                }
            }
        });
    }

    /** Null before a registration. */
    public static String getRegisterID() {
        return context == null ? null : StandInPush.registeredId(context, "oppo");
    }

    /**
     * Reads the message that the push service's intent carries (the SDK does this inside its
     * message service): a data message, or a bare message of another type.
     */
    public static BaseMode parseIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        final int type = intent.getIntExtra(EXTRA_TYPE, BaseMode.TYPE_DATA);
        if (type != BaseMode.TYPE_DATA) {
            return new BaseMode() {
                @Override
                public int getType() {
                    return type;
                }
            };
        }
        return new DataMessage(intent.getStringExtra(EXTRA_MESSAGE_ID), intent.getStringExtra(EXTRA_TITLE),
                intent.getStringExtra(EXTRA_CONTENT));
    }
}
