package com.app.dialog;

import android.content.Context;

/**
 * Confirm dialog with a title, an optional content and a single button; its listener is an
 * app.ui.DialogListener, told confirm for the button and cancel for any other close.
 */
public class CustomConfirmDialog extends ConfirmDialog {

    public CustomConfirmDialog(Context context, String title) {
        this(context, title, null);
    }

    public CustomConfirmDialog(Context context, String title, String content) {
        super(context, title, content, null, "", "", null);
    }

    public void setListener(final app.ui.DialogListener listener) {
        callback = new Callback() {
            @Override
            public void onConfirm(String tag, String content) {
                listener.confirm(CustomConfirmDialog.this);
            }

            @Override
            public void onCancel(String tag) {
                listener.cancel(CustomConfirmDialog.this);
            }

            @Override
            public void onDismiss(String tag) {
                listener.cancel(CustomConfirmDialog.this);
            }
        };
    }
}
