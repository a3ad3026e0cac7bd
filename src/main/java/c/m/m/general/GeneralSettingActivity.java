/*
 * Gives the profile page frame a GeneralSettingWidget as its content and a literal title string
 * rather than one read from resources.
 */
package c.m.m.general;

import com.app.activity.BaseWidget;

import app.profile.ProfileWidgetActivity;

/**
 * The general settings (app://users/general_setting).
 */
public class GeneralSettingActivity extends ProfileWidgetActivity {

    @Override
    protected BaseWidget createWidget() {
        return new GeneralSettingWidget(this);
    }

    @Override
    protected String pageTitle() {
        return "通用设置";
    }
}
