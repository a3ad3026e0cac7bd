/*
 * Hosts a DeleteAccountWidget in the profile page frame, under a fixed Chinese title that names
 * account deletion.
 */
package peltelor;

import com.app.activity.BaseWidget;

import app.profile.ProfileWidgetActivity;

/**
 * Deleting the account (app://users/delete_account): the reason first.
 */
public class DeleteAccountActivity extends ProfileWidgetActivity {

    @Override
    protected BaseWidget createWidget() {
        return new DeleteAccountWidget(this);
    }

    @Override
    protected String pageTitle() {
        return "注销账号";
    }
}
