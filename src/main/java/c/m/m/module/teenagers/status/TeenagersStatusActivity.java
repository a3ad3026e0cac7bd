package c.m.m.module.teenagers.status;

import android.os.Bundle;

import com.app.widget.CoreWidget;

import app.profile.ProfileWidgetActivity;

/**
 * The teenager-mode page (app://users/teenagers): whether the mode is on, turning it on or off,
 * changing its password. Coming back to it shows the state afresh.
 */
public class TeenagersStatusActivity extends TeenagersStatusBaseActivityCMM {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        ProfileWidgetActivity.frame(this, "青少年模式");
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        return ProfileWidgetActivity.hold(this, new TeenagersStatusBaseWidgetCMM(this));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        widget.onAfterCreate();
    }
}
