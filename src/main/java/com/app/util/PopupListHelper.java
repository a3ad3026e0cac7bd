package com.app.util;

/** What a long-press menu listener does by default when its menu closes. */
public final class PopupListHelper {

    private PopupListHelper() {
    }

    public static void onPopupListDismiss(PopupTipList.PopupListListener listener) {
        MLog.d("PopupTipList", "menu closed");
    }
}
