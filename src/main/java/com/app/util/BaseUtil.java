package com.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Size;

import com.app.core.R;
import com.app.model.protocol.bean.Image;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BaseUtil {

    /**
     * The avatar shown for a user without one: sex 1 is a man.
     */
    /**
     * True when the system leaves the app running in the background (it is exempt from battery
     * optimization).
     */
    public static boolean isOpenBatteryOptimization(Context context) {
        if (context == null) {
            return false;
        }
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return power != null && power.isIgnoringBatteryOptimizations(context.getPackageName());
    }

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

    /**
     * The width and height an image message carries in its size ("720x1280"), {0, 0} when it
     * carries none.
     */
    public static int[] getSize(Image image) {
        int[] size = new int[2];
        if (image == null || image.getSize() == null) {
            return size;
        }
        String[] parts = image.getSize().split("[^0-9]+");
        try {
            if (parts.length >= 2) {
                size[0] = Integer.parseInt(parts[0]);
                size[1] = Integer.parseInt(parts[1]);
            }
        } catch (NumberFormatException e) {
            return new int[2];
        }
        return size;
    }

    /**
     * When a chat message was sent (created_at in seconds), as the chat shows it: the time today,
     * "昨天 12:30" yesterday, the day this year, the full date before.
     */
    public static String getP2PChatTime(long createdAt, Context context) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(createdAt * 1000);
        Calendar now = Calendar.getInstance();
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(then.getTime());
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(then.getTime());
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return time;
        }
        if (days == 1) {
            return "昨天 " + time;
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(then.getTime());
    }

    /**
     * The time (ms) in the given pattern, e.g. "MM-dd HH:mm:ss".
     */
    public static String getTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
