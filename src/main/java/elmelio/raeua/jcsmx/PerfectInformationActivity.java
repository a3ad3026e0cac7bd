/*
 * Profile-editing screen on ProfileWidgetActivity, given a ToqPerfectInformationWidget as its
 * content and a fixed page title.
 */
package elmelio.raeua.jcsmx;

import com.app.activity.BaseWidget;

import app.profile.ProfileWidgetActivity;

/**
 * Editing one's profile (app://users/edit_profile): avatar, nickname, age, gender.
 */
public class PerfectInformationActivity extends ProfileWidgetActivity {

    @Override
    protected BaseWidget createWidget() {
        return new ToqPerfectInformationWidget(this);
    }

    @Override
    protected String pageTitle() {
        return "完善资料";
    }
}
