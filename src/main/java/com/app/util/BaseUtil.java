package com.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.util.Size;

import com.app.core.R;

import java.util.List;

public class BaseUtil {

    /**
     * The avatar shown for a user without one: sex 1 is a man.
     */
    public static int getDefaultAvatar(int sex) {
        return sex == 1 ? R.mipmap.icon_default_avatar_man : R.mipmap.icon_default_avatar_woman;
    }

    /**
     * The size the server wrote into an image's address, as its "width" and "height" query
     * parameters; null when it wrote none.
     */
    public static Size getImageSizeByUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            return new Size(Integer.parseInt(uri.getQueryParameter("width")), Integer.parseInt(uri.getQueryParameter("height")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Brings the app's task to the front (top) or leaves it where it is.
     */
    public static void setTopApp(Context context, boolean top) {
        if (!top) {
            return;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        if (!tasks.isEmpty()) {
            tasks.get(0).moveToFront();
        }
    }
}
