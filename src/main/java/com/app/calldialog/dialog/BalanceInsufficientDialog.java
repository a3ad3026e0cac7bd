/*
 * Builds a dialog from a heartbeat report. Its text, rendered as HTML, is the recharge offer's
 * content, or the report's error reason when there is no offer. Recharge dismisses the dialog and
 * opens the offer through the session holder; cancel only dismisses.
 */
package com.app.calldialog.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.app.calldialog.R;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.ReportHeart;

import app.api2.AppServices;

/**
 * Tells the caller that the balance runs out during the call, with the way to recharge.
 */
public class BalanceInsufficientDialog extends BaseDialog {
    public final Recharge recharge;

    public BalanceInsufficientDialog(Activity activity, ReportHeart report) {
        super(activity, R.style.base_dialog);
        setContentView(R.layout.dialog_balance_insufficient);
        recharge = report.getRecharge();
        TextView content = findViewById(R.id.tv_content);
        // For example, with no recharge the text is getError_reason(). When that is also null, the
        // empty string avoids passing null to Html.fromHtml.
        String text = recharge != null && recharge.getContent() != null ? recharge.getContent() : report.getError_reason();
        content.setText(text == null ? "" : Html.fromHtml(text));
        findViewById(R.id.tv_recharge).setOnClickListener(v -> {
            dismiss();
            // Without a recharge offer, the button only closes the dialog.
            if (recharge != null) {
                AppServices.getSessionHolder().openRecharge(recharge);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }
}
