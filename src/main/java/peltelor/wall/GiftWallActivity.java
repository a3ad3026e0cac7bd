package peltelor.wall;

import android.os.Bundle;

import com.app.activity.BaseWidget;
import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.User;

import app.profile.ProfileWidgetActivity;

/**
 * A user's gift wall (app://users/gift_wall?user_id=, or opened with the User from their page).
 */
public class GiftWallActivity extends ProfileWidgetActivity {

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        // the wall is shown for a User: a link gives only the user's id
        Object param = getIntent().getSerializableExtra(Form.KEY);
        if (param instanceof UserForm) {
            User user = new User();
            user.setId(((UserForm) param).getUserid());
            getIntent().putExtra(Form.KEY, user);
        }
    }

    @Override
    protected BaseWidget createWidget() {
        return new KiwiGiftWallWidget(this);
    }

    @Override
    protected String pageTitle() {
        return "礼物墙";
    }
}
