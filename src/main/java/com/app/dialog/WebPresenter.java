package com.app.dialog;

import android.content.Context;

/**
 * The confirm dialog as the call screen and the mailbox use it, with their names for the
 * callback that hears a close without an answer.
 */
public class WebPresenter extends ConfirmDialog {

    public interface ConfirmListener extends Callback {
        default void onNeutral(String tag) {
            ConfirmListenerDefaults.onNeutral(this, tag);
        }

        @Override
        default void onDismiss(String tag) {
            onNeutral(tag);
        }
    }

    public interface DialogListener extends Callback {
        default void onNoticeCancel(String tag) {
            ApiHandle.noticeCancel(this, tag);
        }

        @Override
        default void onDismiss(String tag) {
            onNoticeCancel(tag);
        }
    }

    public WebPresenter(Context context, String title, String tag, Callback callback) {
        super(context, title, tag, callback);
    }
}
