/*
 * Inflates the login layout and shows the one-click entry only while LoginManager reports it
 * available, hiding it with GONE so it takes no space. The phone entry opens PhoneLoginActivity. A
 * user handed to updateUser completes the login through the presenter's loginSuccess, but only
 * when that user reports success.
 */
package com.module.login;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.PhoneLoginActivity;

import app.login.LoginManager;
import app.presenter.BasePresenter;

/**
 * The login choices: one-click login where the phone's operator offers it, else login by phone
 * number and code.
 */
public class LoginWidget extends BaseWidget {
    /**
     * An empty anonymous subclass; here it is used only for loginSuccess in updateUser.
     */
    private final BasePresenter presenter = new BasePresenter() {
    };

    public LoginWidget(Context context) {
        super(context);
    }

    public LoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_login, this, true);
    }

    @Override
    public void addViewAction() {
        View oneClick = findViewById(R.id.tv_one_click_login);
        oneClick.setVisibility(LoginManager.getInstance().isAvailable() ? VISIBLE : GONE);
        findViewById(R.id.tv_phone_login).setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), PhoneLoginActivity.class)));
    }

    /**
     * A user signed in by another way is taken as the login.
     */
    public void updateUser(User user) {
        // Null or unsuccessful users are ignored, with no message shown.
        if (user != null && user.isSuccess()) {
            presenter.loginSuccess(user);
        }
    }
}
