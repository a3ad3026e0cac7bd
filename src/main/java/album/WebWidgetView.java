package album;

import com.app.model.protocol.bean.Album;

import java.util.List;

/**
 * The photos of a dynamic in its row, under the name app.dynamic.list.DynamicListAdapter gives
 * them: the AlbumAdapter, with its click listener as ItemClickCallback.
 */
public class WebWidgetView extends AlbumAdapter {

    public interface ItemClickCallback extends OnItemClickListener {
    }

    public WebWidgetView(List<Album> albums) {
        super(albums);
    }

    public void setItemClickCallback(ItemClickCallback listener) {
        setOnItemClickListener(listener);
    }
}
