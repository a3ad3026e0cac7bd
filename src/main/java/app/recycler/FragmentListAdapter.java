/*
 * Pages a list of fragments through a FragmentStatePagerAdapter, with a title list that
 * addFragment keeps in step. Each instantiated page records a tag built from the container id and
 * position, keyed by the fragment's simple class name, for lookup through getFragmentTag.
 * getItemPosition always returns POSITION_NONE, so every notifyDataSetChanged makes the pager
 * re-instantiate its pages. saveState returns null, so the adapter saves no state.
 */
package app.recycler;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentListAdapter extends FragmentStatePagerAdapter {
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();
    public Map<String, String> fragmentTags = new HashMap<>();

    public FragmentListAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Example: a container id of 5 and an index of 2 give "android:switcher:5:2".
     */
    public static String makeFragmentName(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // An empty list yields null instead of throwing; a non-empty list still throws for an
        // out-of-range position.
        return this.fragments != null && this.fragments.size() != 0 ? (Fragment) this.fragments.get(position) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) this.titles.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    @Nullable
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String simpleName = fragment.getClass().getSimpleName();
        long itemId = position;
        String fragmentTag = FragmentListAdapter.makeFragmentName(container.getId(), itemId);
        // Keyed by simple class name, so two pages of the same fragment class share one entry and
        // the page instantiated last wins.
        this.fragmentTags.put(simpleName, fragmentTag);
        return fragment;
    }

    /**
     * Titles and fragments share indexes, so getPageTitle matches getItem only if every fragment
     * is added through this method.
     */
    public void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    public String getFragmentTag(String simpleName) {
        return (String) this.fragmentTags.get(simpleName);
    }
}
