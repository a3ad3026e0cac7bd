/*
 * Launcher screen that inflates its own layout before the base launcher setup runs, and adds login
 * SDK initialisation with the application context after the base SDK registration.
 */
package com.bravatro.assemble.activity;

import app.login.LoginManager;

import android.os.Bundle;

import com.app.activity.BaseLauncherActivity;
import com.app.model.RuntimeData;
import com.bravatro.assemble.R;

public class LauncherActivity extends BaseLauncherActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_launcher);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void registerSDK() {
        super.registerSDK();
        LoginManager.getInstance().initSdk(RuntimeData.getInstance().getContext());
    }
}
