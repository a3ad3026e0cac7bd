/*
 * Decides where the app starts. On first start a privacy dialog must be answered, because it
 * cannot be cancelled. Agreeing records the choice in RuntimeData, initialises the SDKs through
 * the AppHost's misc API, and opens the next screen. Disagreeing only finishes this activity. The
 * dialog field is shared with isPermissionDialogShown and onDestroy, so both can see whether it is
 * still on screen.
 */
package com.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.app.core.R;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;

import app.api2.ApiProvider;
import app.core.listener.LaunchView;

/**
 * The first screen. The privacy policy must be agreed to once before anything else starts; then
 * the SDKs are registered and the app goes on to the main screen when a signed-in user is
 * stored, else to the login screen.
 */
public class BaseLauncherActivity extends BaseActivity implements LaunchView {
    private AlertDialog privacyDialog;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Once agreement is stored, later launches skip the dialog and go straight on.
        if (RuntimeData.getInstance().hasShownPrivacyPolicyDialog()) {
            registerSDK();
            toMain();
            return;
        }
        privacyDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.privacy_policy_title)
                .setMessage(R.string.privacy_policy_content)
                .setCancelable(false)
                .setPositiveButton(R.string.agree, (dialog, which) -> {
                    // The flag is stored before leaving, so the next launch takes the early return
                    // above.
                    RuntimeData.getInstance().setShownPrivacyPolicyDialog();
                    registerSDK();
                    toMain();
                })
                .setNegativeButton(R.string.disagree, (dialog, which) -> finish())
                .show();
    }

    public void registerSDK() {
        ApiProvider.getAppHost().getMiscApi().initSdk();
    }

    @Override
    public boolean isPermissionDialogShown() {
        return privacyDialog != null && privacyDialog.isShowing();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed so it does not stay attached to a destroyed window. Nulling the
        // field makes isPermissionDialogShown report false afterwards.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        privacyDialog = null;
        super.onDestroy();
    }

    @Override
    public void toMain() {
        AppConfig config = RuntimeData.getInstance().getAppConfig();
        // For example, with isLogin true the next screen is config.mainActivity; otherwise it is
        // config.loginActivity.
        Class<? extends Activity> next = RuntimeData.getInstance().isLogin() ? config.mainActivity : config.loginActivity;
        startActivity(new Intent(this, next));
        // Finishing here keeps Back from returning to the launcher.
        finish();
    }
}
