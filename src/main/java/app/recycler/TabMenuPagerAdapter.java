/*
 * Backs a ViewPager and a SlidingTabLayout with fragments held in TabMenu entries, each carrying a
 * title, style, selection flag, index and fragment. addTab with refresh and refreshTabs change the
 * screen only after bindViews has supplied both views. setTabs compares the incoming list with the
 * current one. Only when they differ does it rebuild the entries through addTab and reattach the
 * adapter through refreshTabs, which selects the last entry marked as selected. getItemPosition
 * returns POSITION_NONE, so every notify re-instantiates the pages.
 */
package app.recycler;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.model.protocol.bean.TabMenu;
import com.app.util.MLog;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabMenuPagerAdapter extends FragmentStatePagerAdapter {
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public Map<String, String> fragmentTags = new HashMap<>();
    public List<TabMenu> tabs = new ArrayList<>();
    public int selectedIndex = 0;

    public TabMenuPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Same scheme as FragmentListAdapter: the view id and page index are joined after the
     * "android:switcher:" prefix.
     */
    public static String makeFragmentName(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    /**
     * Matches on style and title only, ignoring the selection flag, and returns the fragment of
     * the first matching entry.
     */
    public Fragment findFragment(TabMenu menu) {
        if (menu == null || tabs.size() == 0) return null;
        for (TabMenu t : tabs) {
            if (TextUtils.equals(menu.getStyle(), t.getStyle()) && TextUtils.equals(menu.getTitle(), t.getTitle())) {
                return t.getFragment();
            }
        }
        return null;
    }

    public List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        if (tabs != null && tabs.size() > 0) {
            for (TabMenu t : tabs) {
                list.add(t.getFragment());
            }
        }
        return list;
    }

    public void bindViews(ViewPager vp, SlidingTabLayout stl) {
        viewPager = vp;
        tabLayout = stl;
    }

    /**
     * Clears each entry's fragment reference before emptying the list, so TabMenu objects held
     * elsewhere no longer point at those fragments.
     */
    public void clearTabs() {
        if (tabs == null) return;
        for (TabMenu t : tabs) {
            t.setFragment(null);
        }
        tabs.clear();
    }

    /**
     * Entries without a fragment are dropped. The index is the list size before adding, so entries
     * are numbered 0, 1, 2 in order, and a later selected entry overrides an earlier one; for
     * example, three entries with the second and third selected give a selectedIndex of 2.
     */
    public void addTab(TabMenu menu, boolean isRefresh) {
        if (menu == null || menu.getFragment() == null) return;
        menu.setIndex(tabs.size());
        if (menu.isIs_select()) {
            selectedIndex = menu.getIndex();
        }
        tabs.add(menu);
        // With isRefresh, the adapter and the tab strip are notified and the pager smooth-scrolls
        // to selectedIndex; nothing happens when either view is unbound.
        if (isRefresh) {
            if (tabLayout != null && viewPager != null) {
                notifyDataSetChanged();
                tabLayout.notifyDataSetChanged();
                viewPager.setCurrentItem(selectedIndex, true);
            }
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Exceptions from the base destroyItem are swallowed, so a failing removal does not stop
        // the pager.
        try {
            super.destroyItem(container, position, object);
        } catch (Exception e) {
        }
    }

    @Override
    public int getCount() {
        return (tabs != null) ? tabs.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fm = null;
        // An empty list gives null rather than throwing.
        if (tabs.size() > 0) {
            return tabs.get(position).getFragment();
        }
        return fm;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String simpleName = fragment.getClass().getSimpleName();
        long itemId = position;
        String fragmentTag = makeFragmentName(container.getId(), itemId);
        fragmentTags.put(simpleName, fragmentTag);
        return fragment;
    }

    /**
     * Wraps the fragment in a new TabMenu with only its title and fragment set, and appends it
     * without refreshing.
     */
    public void addFragment(Fragment fragment, String title) {
        TabMenu tabMenu = new TabMenu();
        tabMenu.setTitle(title);
        tabMenu.setFragment(fragment);
        addTab(tabMenu, false);
    }

    /**
     * Setting the adapter again makes the pager rebuild its pages from tabs. The tab strip is then
     * relinked, and the selected page and tab are shown. Any exception silently stops the rest of
     * the sequence.
     */
    public void refreshTabs() {
        if (viewPager != null && tabLayout != null) {
            try {
                this.viewPager.setAdapter(this);
                this.tabLayout.setViewPager(this.viewPager);
                MLog.e("tabmenu", "notifyData " + selectedIndex);
                this.viewPager.setCurrentItem(selectedIndex, true);
                tabLayout.onPageSelected(selectedIndex);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Two entries count as the same when both are non-null and their title, style and selection
     * flag all match; fragments are not compared.
     */
    public final boolean isSameTab(TabMenu left, TabMenu right) {
        if (left == null || right == null) {
            return false;
        }

        if (!TextUtils.equals(left.getTitle(), right.getTitle())) {
            return false;
        }

        if (!TextUtils.equals(left.getStyle(), right.getStyle())) {
            return false;
        }

        return left.isIs_select() == right.isIs_select();
    }

    // Rebuilds the tabs only when the new list differs from the current one
    public void setTabs(List<? extends TabMenu> newTabs) {
        if (newTabs == null) {
            return;
        }
        // Example: current tabs [A, B] and new tabs [A, B'] where B' differs only in its selection
        // flag. The sizes match, the loop flags index 1, and the list is rebuilt.
        boolean isChanged = newTabs.size() != tabs.size();
        if (!isChanged) {
            for (int i = 0; i < newTabs.size() && i < tabs.size(); i++) {
                if (!isSameTab(newTabs.get(i), tabs.get(i))) {
                    isChanged = true;
                    break;
                }
            }
        }
        MLog.e("tabmenus", "isChanged " + isChanged);
        if (!isChanged) return;
        tabs.clear();
        // Reset so that a new list with no selected entry opens on the first page.
        selectedIndex = 0;
        for (TabMenu tabMenu : newTabs) {
            addTab(tabMenu, false);
        }
        refreshTabs();
    }
}
