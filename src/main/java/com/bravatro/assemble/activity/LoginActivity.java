/*
 * Login screen hosting a LoginWidget: the layout is inflated before the base content setup, the
 * base class gets the widget through onCreateWidget, and updateUser forwards user data to that
 * widget.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.module.login.LoginWidget;
import com.bravatro.assemble.R;

public class LoginActivity extends BaseActivity {
    public LoginWidget loginWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_au);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent);
    }

    @Override
    public CoreWidget onCreateWidget() {
        loginWidget = findViewById(R.id.widget);
        loginWidget.start(this);
        return loginWidget;
    }

    /**
     * Does nothing until onCreateWidget has assigned loginWidget, so an update that arrives
     * earlier is dropped.
     */
    public void updateUser(User user) {
        if (loginWidget != null) {
            loginWidget.updateUser(user);
        }
    }
}
