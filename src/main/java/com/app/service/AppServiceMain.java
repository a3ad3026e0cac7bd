/*
 * Core logic that the service delegates to. init runs the privacy-gated setup when the privacy
 * dialog has been shown, then instantiates the receiver class named in the app config and
 * registers it for the package's notification action. onDestroy unregisters that receiver, and
 * onStartCommand shows a dialog for intents whose type is 0. init must run before the other two
 * methods because it sets ctx and appController.
 */
package com.app.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.receiver.NoticeMessageReceiver;
import com.app.util.MLog;

import app.api2.AppHost;
import app.api2.ApiProvider;

public class AppServiceMain {
    private final int HANDLER_NOTIFICATION_UPDATE = 1;
    private final int HANDLER_INSTALL_APK = 2;
    private NoticeMessageReceiver receiver = null;
    private AppHost appController = null;
    public Context ctx = null;

    public AppServiceMain() {
    }

    private void messageStart(Intent paramIntent) {
        AppConfig appConfig = RuntimeData.getInstance().getAppConfig();
        // The dialog needs both an icon id of 0 or more and a non-empty shortcut class name;
        // otherwise nothing is shown.
        if (appConfig.iconResourceId > -1 && !TextUtils.isEmpty(appConfig.shortcutClassName)) {
            appController.showDialogMessage(ctx, appConfig.iconResourceId, appConfig.shortcutClassName);
        }
    }

    public void init(Context ctx) {
        MLog.i("start", "Service Main init");
        // Lazy runtime data and the post-privacy API setup run only once the privacy policy dialog
        // has been shown.
        if (RuntimeData.getInstance().hasShownPrivacyPolicyDialog()) {
            MLog.i("start", "Service Main init hasShownPrivacyPolicyDialog");
            RuntimeData.getInstance().initLazy();
            ApiProvider.getInstance().getMiscApi().initAfterPrivacy();
        }

        appController = ApiProvider.getInstance();
        this.ctx = ctx;
        String action = ctx.getPackageName() + ".action.notification";
        IntentFilter intentFilter = new IntentFilter(action);
        Class<? extends NoticeMessageReceiver> receiverClass = RuntimeData.getInstance().getAppConfig().messageReceiver;

        try {
            // newInstance needs a public no-argument constructor. Any failure, including a null
            // class in the config, lands in the catch block and leaves receiver null, so onDestroy
            // skips unregistering.
            receiver = receiverClass.newInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching the
                // receiver.
                ctx.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ctx.registerReceiver(receiver, intentFilter);
            }
        }
        catch (Exception e) {
            receiver = null;
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        MLog.w("Service Main destroy");
        if(receiver != null) {
            this.ctx.unregisterReceiver(receiver);
        }

    }

    public void onStartCommand(Intent intent) {
        // A missing extra gives -1; only type 0 starts messageStart.
        int type = intent.getIntExtra("type", -1);
        if (type == 0)
            messageStart(intent);
    }

}
