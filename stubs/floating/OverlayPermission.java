// Stands in for the FloatWindow library's PermissionUtil (com.yhao.floatwindow, not on Maven
// Central), under the name the app's code gives it. The checks per system are the library's part
// that the app holds (overlay.permission).
package floating;

import android.content.Context;

import overlay.permission.FloatWindowPermission;

public final class OverlayPermission {

    private OverlayPermission() {
    }

    /** Whether the app may draw windows over other apps. */
    public static boolean hasPermission(Context context) {
        return new FloatWindowPermission().checkPermission(context);
    }
}
