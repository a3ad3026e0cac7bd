/*
 * Shows a recharge prompt that back presses and outside touches cannot close. bindRecharge fills
 * the icon and message, and copies up to two buttons' text and client URLs onto the recharge and
 * cancel views, storing each URL as the view's tag. A click opens the tagged URL unless the
 * dismiss listener's onMatch claims it. The click then always dismisses the dialog and calls
 * VideoCallManager restoreDialog. Each dismiss reports onCancel(null) to the listener.
 */
package com.bravatro.kiwi.dialog;

import app.presenter.ImageLoader;

import app.core.callback.ConfirmCallback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.api2.AppServices;

import app.ui.DebouncedClickListener;

import app.videocall.VideoCallManager;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.Recharge;
import com.bravatro.kiwi.R;

/**
 * 充值提示弹窗，点击按钮打开对应链接
 */

public class WebRechargeDialog extends BaseDialog {

    public ImageLoader imageLoader; //图片加载
    public AnsenTextView contentView;
    public AnsenTextView rechargeView;
    public AnsenTextView cancelView;
    public AnsenImageView iconView;
    public ConfirmCallback dismissListener;

    public WebRechargeDialog(Context context) {
        super(context, R.style.base_dialog);
        initView(R.layout.dialog_web_recharge);
    }

    public final void initView(int layoutID) {
        setContentView(layoutID);
        imageLoader = new ImageLoader(-1);
        //============= dialog弹出 =============
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Only the two buttons, or a direct dismiss call, close this dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        contentView = findViewById(R.id.tv_content);
        rechargeView = findViewById(R.id.tv_recharge);
        cancelView = findViewById(R.id.tv_cancel);
        iconView = findViewById(R.id.iv_icon);

        rechargeView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            // A view without a tag, or with an empty URL, opens nothing but still closes the
            // dialog. For example, with one button, cancel has no tag and only closes.
            Object tag = v.getTag();
            if (tag != null) {
                String url = (String) tag;
                if (!TextUtils.isEmpty(url)) {
                    // When onMatch returns true the listener has handled the URL, and the default
                    // opener is skipped.
                    if (dismissListener == null || !dismissListener.onMatch(tag)) {
                        AppServices.getInstance().openUrl(url);
                    }
                }
            }
            WebRechargeDialog.this.dismiss();
            VideoCallManager.getInstance().restoreDialog();
        }
    };

    @Override
    public synchronized void dismiss() {
        // The loader is cleared here, so bindRecharge with an icon must run before dismiss.
        imageLoader = null;
        if (dismissListener != null) {
            // Fires on every dismiss, including those that follow a button click, so the listener
            // hears onCancel even after onMatch.
            dismissListener.onCancel(null);
        }
        super.dismiss();
    }

    public void bindRecharge(Recharge recharge) {
        if (recharge == null) {
            return;
        }
        if (!TextUtils.isEmpty(recharge.getIcon())) {
            imageLoader.load(recharge.getIcon(), iconView);
        }
        contentView.setText(recharge.getContent());
        // The first button goes to the recharge view and the second to the cancel view; any
        // further buttons are ignored. A missing button leaves its view with the layout's text and
        // no tag.
        if (recharge.getButtons() != null && recharge.getButtons().size() > 0) {
            Button button = recharge.getButtons().get(0);
            rechargeView.setTag(button.getClient_url());
            rechargeView.setText(button.getContent());
        }
        if (recharge.getButtons() != null && recharge.getButtons().size() > 1) {
            Button button = recharge.getButtons().get(1);
            cancelView.setTag(button.getClient_url());
            cancelView.setText(button.getContent());
        }
    }

    public void setDismissListener(ConfirmCallback dismissListener) {
        this.dismissListener = dismissListener;
    }
}
