package com.app.dialog;

/** Default of WebPresenter.DialogListener.onNoticeCancel: the same as any callback's onDismiss. */
public final class ApiHandle {

    private ApiHandle() {
    }

    public static void noticeCancel(ConfirmDialog.Callback callback, String tag) {
        DialogCallbacks.onDismiss(callback, tag);
    }
}
