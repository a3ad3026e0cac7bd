/*
 * Reports a notch from a package-manager feature and reads its rectangle from a system property
 * through reflection. fetchRects hands the callback a list of one Rect, or null.
 */
package app.notch;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * OPPO's notch: the system feature says whether there is one, the system property
 * "ro.oppo.screen.heteromorphism" gives its corners as "left,top:right,bottom".
 */
@TargetApi(Build.VERSION_CODES.O)
public class OppoNotchProvider implements NotchProvider {

    @Override
    public boolean hasNotch(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    public void fetchRects(Activity activity, RectsCallback callback) {
        try {
            // SystemProperties is hidden from apps, so it is reached through reflection.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String value = (String) properties.getMethod("get", String.class)
                    .invoke(null, "ro.oppo.screen.heteromorphism");
            // For a value of "0,0:100,80" the splits give left 0, top 0, right 100 and bottom 80.
            String[] corners = value.split(":");
            String[] leftTop = corners[0].split(",");
            String[] rightBottom = corners[1].split(",");
            List<Rect> rects = new ArrayList<>();
            rects.add(new Rect(Integer.parseInt(leftTop[0].trim()), Integer.parseInt(leftTop[1].trim()),
                    Integer.parseInt(rightBottom[0].trim()), Integer.parseInt(rightBottom[1].trim())));
            callback.onRects(rects);
        } catch (Throwable e) {
            callback.onRects(null);
        }
    }
}
