/*
 * Pages a fixed array of prebuilt GridViews through a ViewPager, one grid per page. Pages are
 * attached and detached rather than created, so revisiting a page brings back the same GridView
 * instance. update pushes notifyDataSetChanged into each grid whose adapter is a BaseAdapter.
 */
package app.chat.emoticon;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 每页显示一个GridView的ViewPagerAdapter
 */
public class EmoticonPagerAdapter extends PagerAdapter {
    public final GridView[] views;

    public EmoticonPagerAdapter(GridView[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the GridView itself as the page key, so an identity check
        // matches a page to its view.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views[position]);
    }

    /**
     *
     * @param position 获取对应的View
     */
    public GridView getView(int position) {
        return views[position];
    }

    /**
     * 通知刷新数据
     */
    public void update() {
        // Grids whose adapter is not a BaseAdapter are skipped, since ListAdapter has no
        // notifyDataSetChanged.
        if (views != null && views.length > 0) {
            for (int i = 0; i < views.length; i++) {
                ListAdapter adapter = views[i].getAdapter();
                if (adapter != null && adapter instanceof BaseAdapter) {
                    ((BaseAdapter) adapter).notifyDataSetChanged();
                }
            }
        }
    }
}
