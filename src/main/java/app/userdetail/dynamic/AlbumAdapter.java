/*
 * Shows a list of album images as a grid of rounded thumbnails and reports taps by position. Each
 * bind tags the row with its album and starts an asynchronous bitmap load; the callback applies
 * the bitmap and resizes the row only if the tag still matches. Click handling is attached once
 * per holder and reads the position at click time, then passes it to the listener given to
 * setOnAlbumClickListener.
 */
package app.userdetail.dynamic;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Album;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import app.presenter.ImageLoader;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

import peltelor.userdetail.R;

public class AlbumAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public List<Album> albums;
    public ImageLoader imageLoader;
    public OnAlbumClickListener listener;

    public AlbumAdapter(List<Album> data) {
        this.albums = data;
        this.imageLoader = new ImageLoader(-1);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_user_detail_dynamic_album;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {

        super.onViewHolderCreated(holder);
        // One listener per holder, made when the holder is created; it looks up the position on
        // each click, so a recycled holder reports the item it currently shows.
        holder.getView(R.id.iv_image).setOnClickListener(new AlbumImageClickListener(holder));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        Album album = albums.get(position);
        // The album is stored as a tag so the load callback below can tell whether this holder has
        // since been rebound to a different album.
        holder.itemView.setTag(R.id.iv_image, album);
        imageLoader.loadBitmap(album.getImage_url(), new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap bitmap) {
                super.dataCallback(bitmap);
                if (bitmap == null) return;
                // Drops a bitmap that arrives after the holder was rebound; without this a slow
                // load could paint an old image over a newer row.
                if (holder.itemView.getTag(R.id.iv_image) != album) return;
                RoundedImageView ivImage = (RoundedImageView) holder.getView(R.id.iv_image);
                ivImage.setImageBitmap(bitmap);
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                // A lone image is sized by its orientation: taller than wide gives 152x204 dp,
                // wider gives 200x150 dp, and square takes half the screen width on each side,
                // e.g. 540x540 px on a 1080 px screen. With several images each cell is a square a
                // quarter of the screen width less 5 dp; at 1080 px wide and density 3 that is
                // (1080 - 15) / 4 = 266 px after integer division.
                if (albums.size() == 1) {
                    if (bitmap.getWidth() < bitmap.getHeight()) {
                        layoutParams.width = DisplayHelper.dp2px(152);
                        layoutParams.height = DisplayHelper.dp2px(204);
                    } else if (bitmap.getWidth() > bitmap.getHeight()) {
                        layoutParams.width = DisplayHelper.dp2px(200);
                        layoutParams.height = DisplayHelper.dp2px(150);
                    } else {
                        layoutParams.width = DisplayHelper.getWidthPixels() / 2;
                        layoutParams.height = DisplayHelper.getWidthPixels() / 2;
                    }
                } else {
                    layoutParams.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(5)) / 4;
                    layoutParams.height = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(5)) / 4;
                }
                holder.itemView.setLayoutParams(layoutParams);
            }
        });
    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    public class AlbumImageClickListener extends DebouncedClickListener {

        public BaseViewHolder holder;

        public AlbumImageClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            MLog.i("devlog", holder.getAdapterPosition() + ":" + holder.getLayoutPosition());
            // Expects setOnAlbumClickListener to have been called before any tap; the value passed
            // is the adapter position at click time.
            listener.onAlbumClick(holder.getAdapterPosition());
        }
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(int position);
    }
}
