/*
 * Feeds Banner items to a banner carousel, inflating item_banner for each page and loading the
 * banner's image URL into its ImageViewHolder. The Banner list lives in the library base class as
 * mDatas, and replaceData swaps its contents and redraws every page.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.presenter.ImageLoader;

import com.app.model.protocol.bean.Banner;
import com.bravatro.kiwi.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerPagerAdapter extends BannerAdapter<Banner, ImageViewHolder> {

    public ImageLoader imageLoader;

    public BannerPagerAdapter(List<Banner> mDatas) {
        super(mDatas);
        imageLoader = new ImageLoader(-1);
    }

    @Override
    public ImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        return new ImageViewHolder(view);
    }

    /**
     * Empties the base class list before copying, so passing that same list in would leave the
     * banner with no pages.
     */
    public void replaceData(List<Banner> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(ImageViewHolder holder, Banner data, int position, int size) {
        imageLoader.load(data.getImage_url(), holder.imageView);
    }
}
