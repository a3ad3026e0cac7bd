/*
 * Main screen shell: after creation it turns off statistics and connects push with the call
 * manager already listening, then picks one of two layouts depending on whether the region is
 * auth-blocked. The base class hosts the widget found in that layout. MailBoxForm bus messages
 * update the authPassed flag read through getAuthPassed, and the API handle is released on
 * destroy.
 */
package com.bravatro.assemble.activity;

import app.api2.AppServices;
import app.user.form.MailBoxForm;
import app.videocall.VideoCallManager;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.activity.BaseWidget;
import com.app.model.RuntimeData;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import api.ApiHandle;

public class MainActivity extends BaseActivity {

    public boolean authPassed = false;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setNeedStatistical(false);
        // Calls come over the push channel: the call manager hears them from now on.
        VideoCallManager.getInstance();
        AppServices.getSessionHolder().connectPush();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        if (isAuthBlockDistrict()) {
            setContentView(R.layout.activity_main_a);
        } else {
            // Only the non-blocked layout asks for location; the flag is set before
            // super.onCreateContent so it is already in place when the base setup runs.
            showLocationRequest = true;
            setContentView(R.layout.activity_main);
        }
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        StatusBarHelper.setStatusBarColor(this, R.color.transparent, true);
    }

    @Override
    public CoreWidget onCreateWidget() {
        BaseWidget widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void customBus(Object message) {
        // A MailBoxForm is handled here and never reaches super; only a count of exactly 1 changes
        // authPassed, and any other count leaves it as it was.
        if (message instanceof MailBoxForm) {
            MailBoxForm form = (MailBoxForm) message;
            if (form.count == 1) {
                this.authPassed = form.isMailBox();
            }
        } else {
            super.customBus(message);
        }
    }

    @Override
    public void onDestroy() {
        ApiHandle.release(RuntimeData.getInstance().getContext());
        super.onDestroy();
    }

    public boolean getAuthPassed() {
        return authPassed;
    }
}
