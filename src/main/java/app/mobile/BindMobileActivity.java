/*
 * Requests a code for the entered number, then binds the number with the code typed in. The
 * presenter calls back to lock or unlock the send button and to close the screen once binding
 * succeeds.
 */
package app.mobile;

import android.os.Bundle;
import android.widget.EditText;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

/**
 * Binding a mobile number (app://users/bind_mobile): a code is sent to it, and the number is
 * bound with the code.
 */
public class BindMobileActivity extends BaseActivity implements BindMobileView {
    private BindMobilePresenter presenter;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_mobile);
        setTitle(getString(R.string.profile_bind_mobile));
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
        presenter = new BindMobilePresenter(this);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void addViewAction() {
        findViewById(R.id.tv_send_code).setOnClickListener(v -> presenter.requestVerifyCode(text(R.id.et_mobile)));
        findViewById(R.id.tv_bind).setOnClickListener(v -> presenter.bindMobile(text(R.id.et_code), text(R.id.et_mobile)));
    }

    private String text(int id) {
        // Trims the field so leading and trailing spaces are not sent with the number or the code.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    @Override
    public void onVerifyCodeSent() {
        // Disabled after sending so the code is not requested twice; only onVerifyCodeFailed
        // enables it again.
        findViewById(R.id.tv_send_code).setEnabled(false);
    }

    @Override
    public void onVerifyCodeFailed() {
        findViewById(R.id.tv_send_code).setEnabled(true);
    }

    @Override
    public void onBindSuccess(User user) {
        // Shows the server's message from the returned user, then closes the screen.
        showToast(user.getError_reason());
        finish();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
