// Stand-in for the FloatWindow library's PermissionListener (com.yhao.floatwindow, not on Maven
// Central), under the name the voice room's float window gives it; the same listener as
// floating.FloatCallback with its failure named onFail.
package app.floatwindow;

import floating.FloatCallback;

/** Hears whether the user let the app draw over other apps. */
public interface HeaderEntry extends FloatCallback {
    void onFail();

    @Override
    default void onFailure() {
        onFail();
    }
}
