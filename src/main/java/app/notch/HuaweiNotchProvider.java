/*
 * Queries a vendor notch utility class by reflection on API 26 and up, turns its reported size
 * into one rect through StatusBarHelper, and treats any failure as no notch.
 */
package app.notch;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

import com.app.util.StatusBarHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.O)
public class HuaweiNotchProvider implements NotchProvider {

    @Override
    public void fetchRects(Activity activity, RectsCallback callback) {
        try {
            Class HwNotchSizeUtil = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            int[] ret = (int[]) get.invoke(HwNotchSizeUtil);
            List<Rect> rects = new ArrayList<>();
            rects.add(StatusBarHelper.calculateNotchRect(activity, ret[0], ret[1]));
            callback.onRects(rects);
        } catch (Throwable e) {
            callback.onRects(null);
        }
    }

    @Override
    public boolean hasNotch(Activity activity) {
        boolean ret = false;
        try {
            Class HwNotchSizeUtil = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method hasNotch = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Stays false when the class or method is absent.
            ret = (boolean) hasNotch.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {

        }
        return ret;
    }
}
