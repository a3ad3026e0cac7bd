/*
 * Shows a dynamic's preview images as a nested grid. Each row loads its album's image
 * asynchronously and checks that the row still belongs to that album. It then sets the bitmap and
 * resizes the row. A lone image gets a fixed size chosen by its shape, while several images share
 * a square cell derived from the screen width. Image taps report the row's current adapter
 * position to the listener given through setItemClickListener.
 */
package app.pritadex;

import app.presenter.ImageLoader;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import c.m.m.topic_square.R;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Album;
import com.app.util.DisplayHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

public class DynamicAlbumAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    private List<Album> albums;
    private ImageLoader imageLoader;

    public DynamicAlbumAdapter(List<Album> albums) {
        this.albums = albums;
        imageLoader = new ImageLoader(-1);

    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_topic_album_kiwi;
    }


    @Override
    public void onViewHolderCreated(final BaseViewHolder viewHolder) {
        super.onViewHolderCreated(viewHolder);
        // There is one debounced handler per holder, and it reads the position at click time, so a
        // recycled holder reports the row it now shows.
        viewHolder.getView(R.id.iv_image).setOnClickListener(new AlbumClickHandler(viewHolder));
    }

    private class AlbumClickHandler extends DebouncedClickListener {

        private BaseViewHolder holder;

        public AlbumClickHandler(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            // setItemClickListener must be called before any image is tapped, because the listener
            // is used without a null check.
            itemClickListener.onAlbumClick(holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void bindItem(final BaseViewHolder holder, int position) {
        final Album album = albums.get(position);
        // The row is tagged with its album, so a late load for an earlier album is ignored.
        holder.itemView.setTag(R.id.iv_image, album);
        imageLoader.loadImage(album.getImage_url(), new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap bitmap) {
                super.dataCallback(bitmap);
                // The tag is compared by identity, so only the exact Album object bound last
                // passes; a null bitmap leaves the previous image and size in place.
                if (bitmap != null && holder.itemView.getTag(R.id.iv_image) == album) {
                    ((RoundedImageView) holder.getView(R.id.iv_image)).setImageBitmap(bitmap);

                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    int imageWordWidth = 296;
                    int imageWordHeight = 221;
                    int screenWidth = DisplayHelper.getWidthPixels();
                    // Example: on a 1080 px wide screen with dp2px(15) returning 45, this is 1080
                    // * 296 / 375 = 852 by integer division, minus 45, giving 807.
                    int parentWidth = screenWidth * imageWordWidth / 375 - DisplayHelper.dp2px(15);
                    int parentHeight = screenWidth * imageWordHeight / 375 - DisplayHelper.dp2px(15);
                    // With one image the cell follows the bitmap's shape, and square,
                    // wider-than-tall and taller-than-wide bitmaps each get their own fixed dp
                    // size.
                    if (albums.size() == 1) {
                        if (bitmap.getWidth() == bitmap.getHeight()) {
                            layoutParams.height = DisplayHelper.dp2px(190);
                            layoutParams.width = DisplayHelper.dp2px(190);
                        } else if (bitmap.getWidth() > bitmap.getHeight()) {
                            layoutParams.width = DisplayHelper.dp2px(262);
                            layoutParams.height = DisplayHelper.dp2px(174);
                        } else {
                            layoutParams.width = DisplayHelper.dp2px(166);
                            layoutParams.height = DisplayHelper.dp2px(243);
                        }
                    } else {
                        // Example: with parentWidth 807 and dp2px(5) returning 15, each side is
                        // (807 - 15) / 3 = 264 px, and both sides use the width, so the cell is
                        // square.
                        layoutParams.width = (parentWidth - DisplayHelper.dp2px(5)) / 3;
                        layoutParams.height = (parentWidth - DisplayHelper.dp2px(5)) / 3;
                    }
                    holder.itemView.setLayoutParams(layoutParams);

                }
            }
        });

    }

    public interface OnAlbumClickListener {
        void onAlbumClick(int pos);
    }

    private OnAlbumClickListener itemClickListener;

    /**
     * This replaces any earlier listener; the one listener serves all rows.
     */
    public void setItemClickListener(OnAlbumClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
