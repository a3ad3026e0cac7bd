/*
 * Shows a tip popup's title and text as a limit notice. Each of the two buttons dismisses the
 * dialog and then, when a callback is set, reports the user's choice to it.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.TipPopup;
import com.bravatro.kiwi.R;

import callback.ConfirmCallback;

/**
 * Tells that a fast match is limited (the tip's title and text): the user gives up (confirm) or
 * goes on (action; null: match again).
 */
public class FastDialogLimitDialog extends BaseDialog {
    private final TipPopup tipPopup;
    /**
     * Optional: when no callback is set, the buttons only dismiss the dialog.
     */
    private ConfirmCallback confirmCallback;

    public FastDialogLimitDialog(Context context, TipPopup tipPopup) {
        super(context);
        this.tipPopup = tipPopup;
    }

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fast_limit_kiwi);
        ((TextView) findViewById(R.id.tv_title)).setText(tipPopup.getTitle());
        ((TextView) findViewById(R.id.tv_content)).setText(tipPopup.getContent());
        // The cancel button gives the whole tip to onConfirm.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (confirmCallback != null) {
                confirmCallback.onConfirm(tipPopup);
            }
        });
        // The confirm button calls onAction with null and carries no tip.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (confirmCallback != null) {
                confirmCallback.onAction(null);
            }
        });
    }
}
