package com.app.dialog;

import android.content.Context;

import com.app.base.R;

/** Confirm dialog titled "提示" that shows a message, e.g. a server's reason to stop and ask. */
public class TipDialog extends ConfirmDialog {

    public interface Listener extends Callback {
    }

    public TipDialog(Context context, String content, String tag, Listener listener) {
        super(context, context.getString(R.string.dialog_tip_title), content, null, null, tag, listener);
    }
}
