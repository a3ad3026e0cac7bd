package helper;

import android.view.View;

import com.app.model.protocol.bean.TabMenu;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.List;

/**
 * Timing and locking around the guides that the home tab shows.
 */
public class GuideHelper {

    /**
     * Runs the guide after delayMillis, once the target view is laid out.
     */
    public static void showDelayed(View target, Runnable guide, long delayMillis) {
        if (target != null) {
            target.postDelayed(guide, delayMillis);
        }
    }

    /**
     * While a guide is up the tabs take no taps; enabled gives them back.
     */
    public static void setTabsEnabled(boolean enabled, SlidingTabLayout tabLayout, List<TabMenu> tabs) {
        if (tabLayout == null) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = (View) tabLayout.getTitleView(i).getParent();
            tab.setEnabled(enabled);
            tab.setClickable(enabled);
        }
    }
}
