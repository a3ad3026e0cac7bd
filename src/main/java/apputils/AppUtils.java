package apputils;

import android.content.Context;

import com.app.util.Util;

public final class AppUtils {

    private AppUtils() {
    }

    /** The app's label as the launcher shows it. */
    public static String getAppName(Context context) {
        return Util.getAppName(context);
    }
}
