package com.app.dialog;

import com.app.util.MLog;

/** What a ConfirmDialog callback does by default when the dialog closes without an answer. */
public final class DialogCallbacks {

    private DialogCallbacks() {
    }

    public static void onDismiss(ConfirmDialog.Callback callback, String tag) {
        MLog.d("ConfirmDialog", "closed without an answer, tag " + tag);
    }
}
