/*
 * Wraps the teenager-mode password page in the profile frame. onCreateContent sets up the frame
 * with its title before the base class builds the content, and the password widget is passed
 * through ProfileWidgetActivity.hold.
 */
package c.m.m.module.teenagers.pwd;

import android.os.Bundle;

import com.app.widget.CoreWidget;

import app.profile.ProfileWidgetActivity;

/**
 * The teenager-mode password page, at the step its PasswordState form holds.
 */
public class TeenagersPasswordActivity extends TeenagersPasswordBaseActivityCMM {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        ProfileWidgetActivity.frame(this, "青少年模式");
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        return ProfileWidgetActivity.hold(this, new TeenagersPasswordBaseWidgetCMM(this));
    }
}
