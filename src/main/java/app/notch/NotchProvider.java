/*
 * Contract for notch lookups: hasNotch gates fetchRects, which reports cutout rects or null
 * through RectsCallback, and NotchInfo carries the outcome to NotchInfoCallback.
 */
package app.notch;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

public interface NotchProvider {

    class NotchInfo {
        public boolean hasCutout;
        public List<Rect> rects;
    }

    boolean hasNotch(Activity activity);

    void fetchRects(Activity activity, RectsCallback callback);

    interface RectsCallback {
        void onRects(List<Rect> rects);
    }

    interface NotchInfoCallback {
        void onNotchInfo(NotchInfo info);
    }
}
