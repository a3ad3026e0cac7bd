// Stand-in for the FloatWindow library's PermissionUtil (com.yhao.floatwindow, not on Maven
// Central), under the name the voice room's float window gives it: floating.OverlayPermission.
package app.floatwindow;

import android.content.Context;

public final class OverlayPermission {
    private OverlayPermission() {
    }

    /** Whether the app may draw windows over other apps. */
    public static boolean isGranted(Context context) {
        return floating.OverlayPermission.hasPermission(context);
    }
}
