/*
 * Displays a list of Album objects as image cells. bindItem asks the ImageLoader for each album's
 * bitmap and, once it arrives, draws it into the rounded image view and resizes the whole cell.
 * Clicks on the image go through a debounced handler, one per holder, which passes the holder's
 * current adapter position to the AlbumClickListener given by setClickListener. The handler calls
 * that listener directly, so set it before cells can be clicked.
 */
package app.user.dynamic;

import app.presenter.ImageLoader;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import app.profile.userdetail.R;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Album;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class AlbumAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public List<Album> albums;
    public ImageLoader imageLoader;

    public AlbumAdapter(List<Album> albums) {
        this.albums = albums;
        imageLoader = new ImageLoader(-1);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_user_detail_dynamic_album_cmm_auth;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // Created once per holder; it keeps the holder rather than a position, so a click reports
        // where the cell is at click time.
        AlbumItemClickHandler itemClickHandler = new AlbumItemClickHandler(holder);
        View view = holder.getView(R.id.iv_image);
        view.setOnClickListener(itemClickHandler);
    }

    public class AlbumItemClickHandler extends DebouncedClickListener {
        public BaseViewHolder holder;

        public AlbumItemClickHandler(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            MLog.i("dev", holder.getAdapterPosition() + ":" + holder.getLayoutPosition());
            clickListener.onImageClick(holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public interface AlbumClickListener {
        void onImageClick(int position);
    }

    public AlbumClickListener clickListener;

    public void setClickListener(AlbumClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void bindItem(final BaseViewHolder holder, int position) {
        Album album = albums.get(position);
        holder.itemView.setTag(R.id.iv_image, album);
        //要替换的bitmap回调item.setImageBitmap()
        imageLoader.loadBitmap(album.getImage_url(), new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(final Bitmap data) {
                super.dataCallback(data);
                // The identity check against the tag set above drops a bitmap that arrives after
                // the holder was rebound to another album.
                if (data != null && holder.itemView.getTag(R.id.iv_image) == album) {
                    RoundedImageView iv_image = (RoundedImageView) holder.getView(R.id.iv_image);
                    iv_image.setImageBitmap(data);
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    // Width is a third of the screen width less 20dp, and height scales it by
                    // 153/110 after that division: 1080px with 20dp = 60px gives (1080-60)/3 = 340
                    // wide and 340*153/110 = 472 high.
                    layoutParams.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20)) / 3;
                    layoutParams.height = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20)) / 3 * 153 / 110;
                    holder.itemView.setLayoutParams(layoutParams);
                }
            }
        });

    }
}
