package viewutil;

import android.view.View;

public class ViewPostHelper {

    /**
     * Runs the action on the view's thread after delayMillis, once; a view not attached yet runs
     * it when it is.
     */
    public static void postDelayed(View view, Runnable action, long delayMillis) {
        if (view != null) {
            view.removeCallbacks(action);
            view.postDelayed(action, delayMillis);
        }
    }
}
