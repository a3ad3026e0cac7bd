/*
 * Supplies a ViewPager with one ImageView page per album entry, loading each photo by URL and
 * reporting taps to an optional listener. instantiateItem returns the page view itself as its key,
 * so isViewFromObject compares by identity and destroyItem removes that same view. setAlbums swaps
 * the list and notifies the pager. Because getItemPosition always answers POSITION_NONE, every
 * existing page is then torn down and rebuilt rather than kept.
 */
package app.profile.userdetail;

import app.presenter.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.app.model.protocol.bean.Album;

import java.util.List;

public class AlbumPagerAdapter extends PagerAdapter {
    public Context context;
    public List<Album> albums;
    public ImageLoader imageLoader;
    public OnPhotoClickListener listener;

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public AlbumPagerAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
        imageLoader = new ImageLoader(-1);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        if (null == albums)
            return 0;

        return albums.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = albums.get(position).getFile_url();
        // An empty or null URL skips the load and shows the fallback image directly; the same
        // resource is also passed to the loader as its placeholder.
        if(!TextUtils.isEmpty(url)){
            imageLoader.displayImage(url,img, R.mipmap.bg_user_detail_cmm_auth);
        }else{
            img.setImageResource(R.mipmap.bg_user_detail_cmm_auth);
        }
        // The listener field is read at click time, so a listener set after the page was built
        // still gets taps; position is the index this page was created for.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(position);
                }
            }
        });
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }
}
