package util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * Readies a view that is about to be added again: it leaves the parent it still has.
     */
    public static void initView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
