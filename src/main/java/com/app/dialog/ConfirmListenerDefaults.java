package com.app.dialog;

/** Default of WebPresenter.ConfirmListener.onNeutral: the same as any callback's onDismiss. */
public final class ConfirmListenerDefaults {

    private ConfirmListenerDefaults() {
    }

    public static void onNeutral(ConfirmDialog.Callback callback, String tag) {
        DialogCallbacks.onDismiss(callback, tag);
    }
}
