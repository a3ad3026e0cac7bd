/*
 * Base for room dialogs that act as a presenter's view. Toast and failure callbacks go to the
 * session holder's toast, while the progress and request-start callbacks do nothing. Subclasses
 * override requestDataFinish and add their own callbacks to redraw their lists.
 */
package com.module.lantaren.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.app.dialog.BaseDialog;

import app.api2.AppServices;
import app.core.listener.BaseView;

/**
 * A room dialog that is its presenter's view: toasts and failures show through the app; loading
 * shows nothing, the dialog's list being its own progress.
 */
public abstract class RoomDialog extends BaseDialog implements BaseView {

    protected RoomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void showToast(int resid) {
        // Resolves the resource to text and takes the same empty check as any other toast.
        showToast(getContext().getString(resid));
    }

    @Override
    public void showToast(String text) {
        // Null or empty text is skipped, so a failure or result with no reason shows nothing.
        if (!TextUtils.isEmpty(text)) {
            AppServices.getSessionHolder().showToast(text);
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showProgress(int resid, boolean canBackExit, boolean show) {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void netUnable() {
        // Both network callbacks end in this one toast.
        showToast(com.module.lantaren.R.string.lantaren_net_unable);
    }

    @Override
    public void netUnablePrompt() {
        netUnable();
    }

    @Override
    public void startRequestData() {
    }

    @Override
    public void requestDataFail(String error) {
        // The server's error text is shown as it is; an empty error shows nothing.
        showToast(error);
    }

    @Override
    public void requestDataFinish() {
    }
}
