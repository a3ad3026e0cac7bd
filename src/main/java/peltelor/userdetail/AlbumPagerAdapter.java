/*
 * Pages through a user's album photos, building one center-cropped ImageView per page that loads
 * the album's file URL over a placeholder and reports taps by page position to an optional
 * listener. Replacing the list through setAlbums rebuilds every page.
 */
package peltelor.userdetail;

import app.presenter.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.model.protocol.bean.Album;

import java.util.List;

/**
 * 视图滑动的adapter
 */
public class AlbumPagerAdapter extends PagerAdapter {
	public Context context;
	public List<Album> albums;
	public ImageLoader imageLoader;
	public OnItemClickListener clickListener;

	public AlbumPagerAdapter(Context context, List<Album> albums) {
		this.context = context;
		this.albums = albums;
		// One loader is created per adapter and reused for every page it builds.
		imageLoader = new ImageLoader(-1);
	}

	public void setClickListener(OnItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so the pager shows nothing instead of failing.
		return albums == null ? 0 : albums.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView photoView = new ImageView(context);
		photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String url = albums.get(position).getFile_url();
		// A null or empty URL skips the loader and shows the placeholder directly.
		if (!TextUtils.isEmpty(url)) {
			imageLoader.displayImage(url, photoView, R.mipmap.bg_user_detail_kiwi);
		} else {
			photoView.setImageResource(R.mipmap.bg_user_detail_kiwi);
		}
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					// The position captured when the page was built is reported, which stays
					// accurate because every data change recreates all pages.
					clickListener.onItemClick(position);
				}
			}
		});
		container.addView(photoView);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are matched by identity with the ImageView that instantiateItem added and
		// returned.
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so a new album
		// list never leaves stale images behind.
		return POSITION_NONE;
	}

	public void setAlbums(List<Album> albums) {
		this.albums = albums;
		notifyDataSetChanged();
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}


}
