/*
 * Activity host for the teenager password screen: it assigns className before the base post-create
 * step and turns ads off right after the base pre-create step.
 */
package c.m.m.module.teenagers.pwd;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import app.setting.SwitchView;

public class TeenagersPasswordBaseActivityCMM extends BaseActivity implements SwitchView {
    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        className = "TeenagersPasswordActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
