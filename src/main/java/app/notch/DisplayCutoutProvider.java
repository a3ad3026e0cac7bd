/*
 * Reads the platform display cutout from the decor view's root window insets on API 28 and up, and
 * hands its bounding rects to the callback later, from the view's message queue.
 */
package app.notch;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.List;

@TargetApi(Build.VERSION_CODES.P)
public class DisplayCutoutProvider implements NotchProvider {

    @Override
    public void fetchRects(final Activity activity, final RectsCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        // getRootWindowInsets gives null until the view is attached, so the lookup is posted
        // rather than run inline; the callback therefore never fires during fetchRects itself.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (null != windowInsets) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        List<Rect> rects = displayCutout.getBoundingRects();
                        callback.onRects(rects);
                        return;
                    }
                }
                callback.onRects(null);

            }
        });
    }

    @Override
    public boolean hasNotch(Activity activity) {
        return true;
    }
}
