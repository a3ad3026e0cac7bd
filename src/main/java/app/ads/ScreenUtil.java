package app.ads;

import android.content.Context;

public class ScreenUtil {


    /**
     * 获取屏幕宽度
     *
     * @param context context
     * @return 当前屏幕宽度，单位px
     */
    public static int getScreenWidth(Context context) {
        // Context must be non-null. The width comes from the current resources, so it follows the
        // present configuration.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
