/*
 * Shows a full-screen confirmation dialog with an optional HTML-formatted title and message and
 * either a cancel/confirm pair or a single got-it button. initViews loads the layout, caches the
 * views, stores the callback and extraValue, sizes the window and gives all three buttons one
 * shared click listener. That listener sends cancel to onCancel, and confirm or got-it to
 * onConfirm, passing the current extraValue, then dismisses. Setters called after construction
 * change labels, message, gravity, which buttons show and the value passed back.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braletia.shape.AnsenTextView;
import com.app.base.R;
import com.app.dialog.BaseDialog;

import app.callback.ConfirmCallback;

public class LantaRenConfirmDialog extends BaseDialog {

    public TextView titleView;
    public TextView contentView;
    public AnsenTextView cancelButton;
    public AnsenTextView confirmButton;
    public ConfirmCallback callback;
    /**
     * Passed unchanged to whichever callback method fires; setExtraValue can replace it at any
     * time before a button is pressed.
     */
    public String extraValue;
    public AnsenTextView gotItButton;

    /**
     * 构造方法
     *
     * @param context    上下文
     * @param title      标题
     * @param content    内容
     * @param extraValue 回调时传递的附加值
     * @param callback   回调
     */
    public LantaRenConfirmDialog(@NonNull Context context, String title, String content, String extraValue,
                                  @NonNull ConfirmCallback callback) {
        super(context, R.style.base_dialog);
        initViews(title, content, extraValue, callback);
    }

    /**
     * 初始化界面
     *
     * @param title      标题
     * @param content    内容
     * @param extraValue 回调时传递的附加值
     * @param callback   回调
     */
    public final void initViews(String title, @NonNull String content, String extraValue, @NonNull ConfirmCallback callback) {
        // The layout must be set first, because the findViewById calls below look up views inside
        // it.
        setContentView(R.layout.dialog_voice_room_confirm);
        titleView = (TextView) findViewById(R.id.tv_title);
        cancelButton = (AnsenTextView) findViewById(R.id.tv_cancel);
        confirmButton = (AnsenTextView) findViewById(R.id.tv_confirm);
        contentView = (TextView) findViewById(R.id.tv_center);
        gotItButton = (AnsenTextView) findViewById(R.id.tv_got_it);
        this.callback = callback;
        this.extraValue = extraValue;
        Window window = getWindow();
        // Without a window the method returns here, so the title, content and button listeners
        // stay unset.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        // Taps outside the dialog do not dismiss it, so a button press is the way out that also
        // reports to the callback.
        setCanceledOnTouchOutside(false);
        // Empty or null content leaves the message view as the layout defines it; otherwise
        // Html.fromHtml turns tags such as <b> into styled text.
        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            //noinspection deprecation
            contentView.setText(Html.fromHtml(content));
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            //noinspection deprecation
            titleView.setText(Html.fromHtml(title));
        }
        cancelButton.setOnClickListener(buttonClickListener);
        confirmButton.setOnClickListener(buttonClickListener);
        gotItButton.setOnClickListener(buttonClickListener);
    }


    /**
     * 事件监听
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no callback the click is ignored and the dialog stays open, because the dismiss
            // below is skipped too.
            if (callback == null) {
                return;
            }
            // Buttons are matched by identity against the views cached in initViews.
            if (view == cancelButton) {
                callback.onCancel(extraValue);
            } else if (view == confirmButton || view == gotItButton) {
                callback.onConfirm(extraValue);
            }
            dismiss();
        }
    };


    /**
     * Both confirm and got-it get the same label, so it shows whichever mode setGotItMode picks.
     */
    public void setConfirmText(String confirmText) {
        setButtonText(R.id.tv_confirm, confirmText);
        setButtonText(R.id.tv_got_it, confirmText);
    }

    public void setCancelText(String cancelText) {
        setButtonText(R.id.tv_cancel, cancelText);
        // Empty text hides cancel. A later setGotItMode(false) makes it visible again, so call
        // order matters.
        setViewVisibility(R.id.tv_cancel, TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
    }

    /**
     * The view is looked up by id on every call, and an id with no matching view is skipped.
     */
    public void setButtonText(int id, String text) {
        TextView textView = (TextView) findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Unlike setCancelText, empty text does nothing here: the previous message stays shown.
     */
    public void setMessageText(String text) {
        if (!TextUtils.isEmpty(text)) {
            contentView.setVisibility(View.VISIBLE);
            //noinspection deprecation
            contentView.setText(Html.fromHtml(text));
        }
    }

    public void setMessageGravity(int gravity) {
        if (contentView != null) {
            contentView.setGravity(gravity);
        }
    }

    public void setGotItMode(boolean gotItMode) {
        // false shows cancel and confirm and hides got-it. true shows only got-it.
        if (!gotItMode) {
            setViewVisibility(R.id.tv_cancel, View.VISIBLE);
            setViewVisibility(R.id.tv_confirm, View.VISIBLE);
            setViewVisibility(R.id.tv_got_it, View.GONE);
        } else {
            setViewVisibility(R.id.tv_cancel, View.GONE);
            setViewVisibility(R.id.tv_confirm, View.GONE);
            setViewVisibility(R.id.tv_got_it, View.VISIBLE);
        }
    }

    /**
     * Affects only clicks made after this call, since the listener reads the field at click time.
     */
    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }
}
