/*
 * Phone-number registration and login screen: it inflates its layout, turns off ads and goes full
 * screen. It gives the base class a started PhoneLoginWidget that also holds a reference back to
 * this activity, and sets up a title bar whose left icon closes the screen.
 */
package com.bravatro.assemble.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.module.phonelogin.PhoneLoginWidget;
import com.bravatro.assemble.R;

import app.ui.DebouncedClickListener;

/**
 * 手机登录界面
 */
public class PhoneLoginActivity extends BaseActivity {

    public PhoneLoginWidget phoneLoginWidget = null;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phonelogin_au);
        setShowAd(false);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.fullScreen(this);
    }

    @Override
    public CoreWidget onCreateWidget() {
        phoneLoginWidget = findViewById(R.id.widget_phonelogin);
        phoneLoginWidget.start();
        phoneLoginWidget.setWidgetView(this);
        return phoneLoginWidget;
    }

    @Override
    public void addViewAction() {
        setTitle("注册/登录");
        setTitleTextColor(Color.parseColor("#593232"));
        setLeftPic(R.mipmap.icon_phonelogin_back, backClickListener);
    }

    /**
     * Forwards only once onCreateWidget has set phoneLoginWidget; before that, the update is
     * dropped.
     */
    public void updateUser(User user) {
        if (phoneLoginWidget != null) {
            phoneLoginWidget.updateUser(user);
        }
    }

    /**
     * Back handler for the title bar's left picture; it finishes the activity only when the
     * clicked view is view_top_left and ignores clicks from any other view it is attached to.
     */
    public DebouncedClickListener backClickListener = new DebouncedClickListener(false) {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                PhoneLoginActivity.this.finish();
            }
        }
    };
}
