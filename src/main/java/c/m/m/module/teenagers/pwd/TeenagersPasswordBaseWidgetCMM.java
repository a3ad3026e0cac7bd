/*
 * Runs the teenager-mode password screen as a small state machine, held in a PasswordState passed
 * in as the widget parameter. onCreateContent binds the views and the verification-code view. When
 * a full code is entered, the listener hands it to handlePassword through submitCode.
 * handlePassword hashes the input with Util.md5, then either records it in pwdState and moves to
 * the next state, compares it with the pending or stored hash, or writes the stored hash to
 * SPManager under the user's key. refreshTexts redraws the title, tip and notice for the current
 * state after each move.
 */
package c.m.m.module.teenagers.pwd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.jyn.vcview.VerificationCodeView;
import com.module.teenages.R;

import app.core.listener.BaseView;

import model.PasswordState;

import app.setting.SwitchContract;
import app.setting.SwitchPresenter;
import app.setting.SwitchView;

import app.ui.DebouncedClickListener;

public class TeenagersPasswordBaseWidgetCMM extends BaseWidget implements SwitchContract {

    public TextView titleText;

    public TextView tipText;

    public TextView noticeText;

    public VerificationCodeView codeView;

    /**
     * Holds the current step and the hash of the first entry. If it is null, the screen was opened
     * without a parameter, and refreshTexts and handlePassword return at once.
     */
    public PasswordState pwdState;

    /**
     * The last complete code received from the listener, as typed; the handlers work only on its
     * hash.
     */
    public String inputCode;

    public SwitchView widgetView;

    /**
     * Created lazily by getPresenter. handlePassword, confirmNewPassword and onAfterCreate read
     * this field directly, so it must exist before they run.
     */
    public SwitchPresenter presenter;

    public TeenagersPasswordBaseWidgetCMM(Context context) {
        super(context);
    }

    public TeenagersPasswordBaseWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeenagersPasswordBaseWidgetCMM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 验证码输入完成后提交
     */
    public static void submitCode(TeenagersPasswordBaseWidgetCMM widget, String code) {
        widget.handlePassword(code);
    }

    /**
     * Hides the notice first so that only VERIFY_OLD shows it. CONFIRM and CONFIRM_NEW share the
     * same title and tip. A state outside the six listed leaves the title and tip as they were.
     */
    public void refreshTexts() {
        if (pwdState == null) {
            return;
        }
        noticeText.setVisibility(INVISIBLE);
        if (pwdState.getState() == PasswordState.SET) {
            titleText.setText(R.string.teenagers_pwd_edit);
            tipText.setText(R.string.teenagers_input_pwd);
        } else if (pwdState.getState() == PasswordState.CONFIRM) {
            titleText.setText(R.string.teenagers_pwd_confirm);
            tipText.setText(R.string.teenagers_input_again);
        } else if (pwdState.getState() == PasswordState.VERIFY_OLD) {
            titleText.setText(R.string.teenagers_pwd_update);
            tipText.setText(R.string.teenagers_input_nowpwd);
            noticeText.setVisibility(VISIBLE);
        } else if (pwdState.getState() == PasswordState.INPUT_NEW) {
            titleText.setText(R.string.teenagers_pwd_please_input);
            tipText.setText(R.string.teenagers_input_pwd);
        } else if (pwdState.getState() == PasswordState.CONFIRM_NEW) {
            titleText.setText(R.string.teenagers_pwd_confirm);
            tipText.setText(R.string.teenagers_input_again);
        } else if (pwdState.getState() == PasswordState.CLOSE) {
            titleText.setText(R.string.teenagers_pwd_input);
            tipText.setText(R.string.teenagers_input_closepwd);
        }
    }

    /**
     * First entry of a new password: the hash is kept only in pwdState and is not saved yet. The
     * state changes to CONFIRM before refreshTexts runs, so the texts show the confirm step.
     */
    public void setPwd(String code) {
        pwdState.setState(PasswordState.CONFIRM);
        pwdState.setPassword(code);
        codeView.MA5();
        refreshTexts();
    }

    /**
     * Second entry of a new password; both values are hashes, so equal inputs match. On a match
     * the hash is saved under key, the switch is stored as on, the router opens, the widget
     * finishes, and a success toast is posted 500 ms later on a Handler tied to the calling
     * thread's looper. On a mismatch the state stays CONFIRM, so only the confirmation has to be
     * typed again.
     */
    public void confirmNewPassword(String code, String key) {
        if (code.equals(pwdState.getPassword())) {
            SPManager.getInstance().putString(key, code);
            presenter.saveSwitch(true);
            presenter.getRouter().open();
            finish();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("密码设置成功，青少年模式已开启");
                }
            }, 500);
        } else {
            showToast("两次输入的密码不一致");
            codeView.MA5();
        }
    }

    /**
     * Returns without acting if the screen was never set up (null pwdState or codeView), and shows
     * a toast for empty input. The key is the user id followed by teenages_pwd_key; for example,
     * id 42 gives 42teenages_pwd_key. The status widget reads the same key and treats an empty
     * stored value as mode off.
     */
    public final void handlePassword(String passwordinput) {
        if (pwdState == null) {
            return;
        }
        if (codeView == null) {
            return;
        }
        if (TextUtils.isEmpty(passwordinput)) {
            showToast("密码不能为空");
            return;
        }
        String passwordmd5 = Util.md5(passwordinput);
        String key = presenter.getUserInfo().getId() + "teenages_pwd_key";
        if (pwdState.getState() == PasswordState.SET) {
            setPwd(passwordmd5);
        } else if (pwdState.getState() == PasswordState.CONFIRM) {
            confirmNewPassword(passwordmd5, key);
        } else if (pwdState.getState() == PasswordState.VERIFY_OLD) {
            // Changing the password starts by checking the current one against the stored hash.
            // Only a match moves on to INPUT_NEW; otherwise the state stays VERIFY_OLD.
            if (passwordmd5.equals(SPManager.getInstance().getString(key))) {
                pwdState.setState(PasswordState.INPUT_NEW);
                codeView.MA5();
                refreshTexts();
            } else {
                showToast("密码错误请重新输入");
                codeView.MA5();
            }
        } else if (pwdState.getState() == PasswordState.INPUT_NEW) {
            // As with SET, the new hash is kept only in memory until CONFIRM_NEW matches it.
            pwdState.setState(PasswordState.CONFIRM_NEW);
            pwdState.setPassword(passwordmd5);
            codeView.MA5();
            refreshTexts();
        } else if (pwdState.getState() == PasswordState.CONFIRM_NEW) {
            // Replaces the stored hash. Unlike the CONFIRM branch, this one does not call
            // saveSwitch.
            if (passwordmd5.equals(pwdState.getPassword())) {
                SPManager.getInstance().putString(key, passwordmd5);
                presenter.getRouter().open();
                finish();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("密码修改成功");
                    }
                }, 500);
            } else {
                showToast("两次输入的密码不一致");
                codeView.MA5();
            }
        } else if (pwdState.getState() == PasswordState.CLOSE) {
            // Turning the mode off needs the current password. On a match the stored value becomes
            // the empty string, which the status widget reads as off; then saveSwitch(false) and
            // goBack run before finish.
            if (passwordmd5.equals(SPManager.getInstance().getString(key))) {
                SPManager.getInstance().putString(key, "");
                codeView.MA5();
                presenter.saveSwitch(false);
                presenter.getRouter().goBack("");
                finish();
            } else {
                showToast("密码错误请重新输入");
                codeView.MA5();
            }
        }
    }

    /**
     * Connects the code view to the state machine: each completed code is stored in inputCode and
     * passed on through submitCode.
     */
    public VerificationCodeView.OnCodeFinishListener codeListener = new VerificationCodeView.OnCodeFinishListener() {
        @Override
        public void Df0(View view, String content) {
            //每输入一个字触发一次
            TextView pwd = findViewById(R.id.pwd);
            pwd.setText("内容" + content);
        }

        @Override
        public void onComplete(View view, String content) {
            //完成时触发
            MLog.i("teenagers", "onComplete");
            inputCode = content;
            submitCode(TeenagersPasswordBaseWidgetCMM.this, content);
        }

    };

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        String key = presenter.getUserInfo().getId() + "teenages_pwd_key";
        TextUtils.isEmpty(SPManager.getInstance().getString(key));
    }


    @Override
    public void addViewAction() {

    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.teenagers_password_widget_cmm);
        // The state comes from the widget parameter. Without it, the widget finishes before any
        // view is looked up, and the null checks on pwdState in the other methods apply.
        pwdState = (PasswordState) getParam();
        if (pwdState == null) {
            finish();
            return;
        }
        titleText = findViewById(R.id.tv_teenagers_pwd_title);
        tipText = findViewById(R.id.tv_teenagers_pwd_tip);
        noticeText = findViewById(R.id.tv_teenagers_notice);
        EditText editText = findViewById(R.id.et_pwd);
        codeView = findViewById(R.id.verificationcodeview);
        codeView.setOnCodeFinishListener(codeListener);
        // Focuses the first child of the code view, which must be an EditText for the cast to
        // succeed, and asks for the soft keyboard.
        focusInput(getActivity(), (EditText) codeView.getChildAt(0));
        refreshTexts();
    }

    /**
     * 让输入框获取焦点并弹出软键盘
     */
    public static void focusInput(final Activity mActivity, final EditText mEditText) {
        // The field is made focusable in touch mode before requestFocus so that the request can
        // succeed; the window's soft input mode then keeps the keyboard shown.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private View.OnClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {

        }
    };

    @Override
    public void setWidgetView(BaseView widgetView) {
        super.setWidgetView(widgetView);
        this.widgetView = (SwitchView) widgetView;
    }

    /**
     * Creates the SwitchPresenter on the first call and reuses it afterwards; this fills the
     * presenter field that the other methods depend on.
     */
    @Override
    public SwitchPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SwitchPresenter(this);
        }
        return presenter;
    }
}
