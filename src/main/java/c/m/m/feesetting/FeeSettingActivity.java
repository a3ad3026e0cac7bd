/*
 * Gives the profile page frame a FeeSettingWidgetCMM as its content and the fee-setting string
 * resource as its title.
 */
package c.m.m.feesetting;

import com.app.activity.BaseWidget;
import com.bravatro.assemble.R;

import app.profile.ProfileWidgetActivity;

/**
 * The prices and call switches (app://users/fee_setting).
 */
public class FeeSettingActivity extends ProfileWidgetActivity {

    @Override
    protected BaseWidget createWidget() {
        return new FeeSettingWidgetCMM(this);
    }

    @Override
    protected String pageTitle() {
        return getString(R.string.profile_fee_setting);
    }
}
