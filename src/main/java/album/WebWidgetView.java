package album;

import android.view.View;

import com.app.model.protocol.bean.Album;
import com.module.dynamiclist.R;

import java.util.List;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

/**
 * The photos of a dynamic in its row: one square thumbnail each; a tap gives the photo's index.
 */
public class WebWidgetView extends BaseRecyclerAdapter<BaseViewHolder> {

    public interface ItemClickCallback {
        void onItemClick(int index);
    }

    private final List<Album> albums;
    private ItemClickCallback listener;

    public WebWidgetView(List<Album> albums) {
        this.albums = albums;
    }

    public void setItemClickCallback(ItemClickCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_dynamic_grid_image;
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public void bindItem(final BaseViewHolder holder, int position) {
        holder.setImageUrlWithPlaceholder(R.id.iv_image, albums.get(position).getFile_url(), R.mipmap.icon_home_default);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (listener != null && index >= 0) {
                    listener.onItemClick(index);
                }
            }
        });
    }
}
