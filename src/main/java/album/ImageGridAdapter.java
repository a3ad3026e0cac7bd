package album;

import com.app.model.protocol.bean.Album;

import java.util.List;

/**
 * The photos of a dynamic in its row, under the name dynamiclist.DynamicListAdapter gives them:
 * the AlbumAdapter, with the way its cells are laid out.
 */
public class ImageGridAdapter extends AlbumAdapter {

    /**
     * How the cells are laid out: square thumbnails of a dynamic.
     */
    public static final int MODE_DYNAMIC = 1;

    private int displayMode = MODE_DYNAMIC;

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public ImageGridAdapter(List<Album> albums) {
        super(albums);
    }
}
