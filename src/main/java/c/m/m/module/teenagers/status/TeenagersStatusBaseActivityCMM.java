/*
 * Activity host for the teenager status screen: it assigns className before the base post-create
 * step and turns ads off right after the base pre-create step.
 */
package c.m.m.module.teenagers.status;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import status.StatusView;

public class TeenagersStatusBaseActivityCMM extends BaseActivity implements StatusView {
    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        className = "TeenagersStatusActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
