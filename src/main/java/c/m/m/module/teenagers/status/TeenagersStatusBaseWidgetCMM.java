/*
 * Shows whether teenager mode is on and opens the password screen with the step to perform.
 * onCreateContent binds the four views that onAfterCreate and addViewAction then use, so it must
 * run first. The mode counts as on exactly when SPManager holds a non-empty value under the user
 * id followed by teenages_pwd_key. The password widget writes and clears that same key.
 */
package c.m.m.module.teenagers.status;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.util.SPManager;
import com.module.teenages.R;

import app.core.listener.BaseView;

import model.PasswordState;

import status.StatusContract;
import status.StatusPresenter;
import status.StatusView;

import app.ui.DebouncedClickListener;

public class TeenagersStatusBaseWidgetCMM extends BaseWidget implements StatusContract {

    public StatusPresenter presenter;

    public StatusView widgetView;

    public ImageView statusIcon;

    public TextView statusText;

    public TextView switchView;

    public TextView editPwdView;

    public TeenagersStatusBaseWidgetCMM(Context context) {
        super(context);

    }

    public TeenagersStatusBaseWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TeenagersStatusBaseWidgetCMM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With no stored password, the icon, status text and switch show the off state, the switch
     * offers to open, and the edit-password link is hidden. Otherwise the on state is shown and
     * the link is visible. The switch's selected flag follows the same choice.
     */
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        String key = presenter.getUserInfo().getId() + "teenages_pwd_key";
        if (TextUtils.isEmpty(SPManager.getInstance().getString(key))) {
            statusIcon.setImageResource(R.mipmap.icon_teenagers_status_no_cmm);
            statusText.setText(R.string.teenagers_status_no);
            switchView.setText(R.string.teenagers_status_open);
            editPwdView.setVisibility(INVISIBLE);
            switchView.setSelected(false);
        } else {
            statusIcon.setImageResource(R.mipmap.icon_teenagers_status_yes_cmm);
            statusText.setText(R.string.teenagers_status_yes);
            switchView.setText(R.string.teenagers_status_close);
            editPwdView.setVisibility(VISIBLE);
            switchView.setSelected(true);
        }
    }

    @Override
    public void addViewAction() {
        switchView.setOnClickListener(clickListener);
        editPwdView.setOnClickListener(clickListener);
    }

    /**
     * Each click builds a fresh PasswordState. The switch starts at SET when no password is stored
     * and at CLOSE when one is. The edit link always starts at VERIFY_OLD, so changing the
     * password first checks the current one.
     */
    public View.OnClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_teenagers_status_switch) {
                PasswordState pwdState = new PasswordState();
                String key = presenter.getUserInfo().getId() + "teenages_pwd_key";
                if (TextUtils.isEmpty(SPManager.getInstance().getString(key))) {
                    pwdState.setState(PasswordState.SET);
                } else {
                    pwdState.setState(PasswordState.CLOSE);
                }
                presenter.getRouter().openPasswordPage(pwdState);
            } else if (v.getId() == R.id.tv_edit_pwd) {
                PasswordState pwdState = new PasswordState();
                pwdState.setState(PasswordState.VERIFY_OLD);
                presenter.getRouter().openPasswordPage(pwdState);
            }
        }
    };

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.teenagers_status_widget_cmm);
        statusIcon = findViewById(R.id.iv_teenagers_status);
        statusText = findViewById(R.id.tv_teenagers_status);
        switchView = findViewById(R.id.tv_teenagers_status_switch);
        editPwdView = findViewById(R.id.tv_edit_pwd);
    }

    @Override
    public void setWidgetView(BaseView widgetView) {
        super.setWidgetView(widgetView);
        this.widgetView = (StatusView) widgetView;
    }

    /**
     * Lazily creates one StatusPresenter. onAfterCreate and the click listener read the presenter
     * field directly, so they depend on it existing.
     */
    @Override
    public StatusPresenter getPresenter() {
        if (presenter == null) {
            presenter = new StatusPresenter(this);
        }
        return presenter;
    }
}
