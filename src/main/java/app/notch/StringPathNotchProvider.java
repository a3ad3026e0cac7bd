/*
 * Detects a notch from an integer system property read through reflection, and sizes it from the
 * framework's dimen resources. The rectangle's position comes from
 * StatusBarHelper.calculateNotchRect.
 */
package app.notch;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;

import com.app.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Xiaomi's notch: the system property "ro.miui.notch" is 1 when there is one, and the system's
 * dimens notch_width and notch_height give its size.
 */
@TargetApi(Build.VERSION_CODES.O)
public class StringPathNotchProvider implements NotchProvider {

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // The default of 0 applies when the property is absent, so only an explicit 1 counts
            // as a notch.
            return (int) properties.getMethod("getInt", String.class, int.class)
                    .invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Throwable e) {
            // Any reflection failure counts as no notch.
            return false;
        }
    }

    @Override
    public void fetchRects(Activity activity, RectsCallback callback) {
        Resources resources = activity.getResources();
        int widthId = resources.getIdentifier("notch_width", "dimen", "android");
        int heightId = resources.getIdentifier("notch_height", "dimen", "android");
        // getIdentifier returns 0 for a missing resource, so if either dimen is absent the
        // callback gets null.
        if (widthId <= 0 || heightId <= 0) {
            callback.onRects(null);
            return;
        }
        List<Rect> rects = new ArrayList<>();
        // Width and height are passed in pixels, as getDimensionPixelSize converts them.
        rects.add(StatusBarHelper.calculateNotchRect(activity,
                resources.getDimensionPixelSize(widthId), resources.getDimensionPixelSize(heightId)));
        callback.onRects(rects);
    }
}
