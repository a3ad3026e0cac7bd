/*
 * Collects a free-text reason for deleting the account and hands it on as a URL. onCreateContent
 * inflates the layout and looks up the three views, and addViewAction then attaches the text
 * watcher and click listener to them, so the views must exist before the listeners are wired. The
 * watcher keeps a character counter and enables the next button at 10 or more characters. The
 * click handler checks the same threshold again, opens the cancel URL through the presenter's
 * router and closes the widget.
 */
package peltelor;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.util.MLog;
import com.peltelor.delete.account.R;

import deleteaccount.DeleteAccountPresenter;
import deleteaccount.DeleteAccountView;

import app.presenter.Presenter;

import app.ui.DebouncedClickListener;

public class DeleteAccountWidget extends BaseWidget implements DeleteAccountView {

    public EditText inputEdit;
    public TextView nextButton;
    public TextView remainNumView;
    public DeleteAccountPresenter presenter;

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field directly rather than using s; an empty field shows "0/50", and 12
            // typed characters show "12/50".
            String str = inputEdit.getText().toString();
            if (TextUtils.isEmpty(str)) {
                remainNumView.setText("0/50");
            } else {
                remainNumView.setText(str.length() + "/50");
            }
            // Clickable and selected state always change together; with 9 characters the button
            // stays off, and at 10 it turns on.
            if (!TextUtils.isEmpty(str) && str.length() >= 10) {
                nextButton.setClickable(true);
                nextButton.setSelected(true);
            } else {
                nextButton.setClickable(false);
                nextButton.setSelected(false);
            }
        }
    };
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            String str = inputEdit.getText().toString();
            // setOnClickListener makes a view clickable, so the button can be tapped before any
            // text is typed; this check stops an empty or short reason from being sent.
            if (TextUtils.isEmpty(str) || str.length() < 10) {
                MLog.d("DeleteAccountWidget", "注销账号之前必填原因");
                return;
            }
            // The reason is URL-encoded so that spaces and symbols stay inside the single reason
            // query parameter; the widget finishes right after the URL is opened.
            presenter.getController()
                    .getRouter()
                    .openUrl("url://m/users/cancel?reason=" + Uri.encode(str), true);
            finish();
        }
    };

    public DeleteAccountWidget(Context context) {
        super(context);
    }

    public DeleteAccountWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteAccountWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        inputEdit.addTextChangedListener(textWatcher);
        nextButton.setOnClickListener(clickListener);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_delete_account);
        inputEdit = (EditText) findViewById(R.id.ed_input);
        nextButton = (TextView) findViewById(R.id.tv_next);
        remainNumView = (TextView) findViewById(R.id.tv_remain_num);
    }

    @Override
    public Presenter getPresenter() {
        // Builds the presenter lazily on first request and reuses it afterwards, so the presenter
        // field read by the click handler stays null until getPresenter has been called.
        if (presenter == null) {
            presenter = new DeleteAccountPresenter(this);
        }
        return presenter;
    }
}
