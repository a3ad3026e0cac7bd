/*
 * Inflates the phone-login layout, keeps its inputs, and on each click checks them before handing
 * them to PhoneLoginPresenter. When the presenter reports a code sent, the send button is disabled
 * and counts down sixty seconds in one-second ticks, then is enabled again. onDestroy cancels that
 * timer. The presenter is created lazily by getPresenter, which addViewAction calls first so the
 * click handlers can use the field.
 */
package com.module.phonelogin;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import app.core.listener.BaseView;
import app.presenter.Presenter;

/**
 * Login by phone number: the server sends a code to the number, and the number with that code
 * signs in. The button that asks for a code waits a minute before it asks again.
 */
public class PhoneLoginWidget extends BaseWidget {
    /**
     * Null until the first getPresenter call.
     */
    private PhoneLoginPresenter presenter;
    private EditText phoneView;
    private EditText codeView;
    private TextView sendCodeView;
    private CountDownTimer countDown;

    public PhoneLoginWidget(Context context) {
        super(context);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new PhoneLoginPresenter(this);
        }
        return presenter;
    }

    /**
     * Gives the presenter the base widget view for loading state and toasts.
     */
    public BaseView getWidgetView() {
        return widgetView;
    }

    @Override
    public void onCreateContent() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_phonelogin, this, true);
        phoneView = findViewById(R.id.et_phone);
        codeView = findViewById(R.id.et_code);
        sendCodeView = findViewById(R.id.tv_send_code);
    }

    @Override
    public void addViewAction() {
        // Called for its side effect: the presenter field must exist before the listeners below
        // use it.
        getPresenter();
        sendCodeView.setOnClickListener(v -> {
            // Trimmed, so a number of spaces only counts as empty and shows the prompt.
            String mobile = phoneView.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                widgetView.showToast(R.string.input_phone);
                return;
            }
            presenter.sendCode(mobile);
        });
        findViewById(R.id.tv_login).setOnClickListener(v -> {
            String mobile = phoneView.getText().toString().trim();
            String code = codeView.getText().toString().trim();
            if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
                widgetView.showToast(R.string.input_phone_and_code);
                return;
            }
            presenter.login(mobile, code);
        });
    }

    public void onCodeSent() {
        // Disabled first, so taps during the countdown cannot ask for another code.
        sendCodeView.setEnabled(false);
        // 60000 ms in steps of 1000 ms; the label shows whole seconds by truncation, so 4500 ms
        // left shows 4.
        countDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeView.setText(getContext().getString(R.string.resend_after, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(R.string.send_code);
            }
        }.start();
    }

    /**
     * A user signed in by another way is taken as the login.
     */
    public void updateUser(User user) {
        // Null or unsuccessful users are ignored.
        if (user != null && user.isSuccess()) {
            presenter.loginSuccess(user);
        }
    }

    @Override
    public void onDestroy() {
        // Null when no code was ever sent; cancelling stops ticks from touching the views after
        // destruction.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
