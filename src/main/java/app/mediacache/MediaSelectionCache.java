/*
 * Process-wide holder for the list of currently selected local media, created lazily on first
 * getInstance call.
 */
package app.mediacache;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class MediaSelectionCache {

    public static MediaSelectionCache instance;
    public List<LocalMedia> selectedMedia;


    /**
     * Double-checked locking: the lock is only taken while the instance is still null.
     */
    public static MediaSelectionCache getInstance() {
        if (instance == null) {
            synchronized (MediaSelectionCache.class) {
                if (instance == null) {
                    instance = new MediaSelectionCache();
                }
            }
        }
        return instance;
    }

    public void clear() {
        if (selectedMedia != null) {
            selectedMedia.clear();
        }
    }

    /**
     * When nothing is set, a fresh empty list is returned, so items added to it are not kept.
     */
    public List<LocalMedia> getSelectedMedia() {
        if (this.selectedMedia == null) {
            return new ArrayList<>();
        }
        return this.selectedMedia;
    }

    /**
     * Keeps the caller's list reference, so clear() later empties that same list in place.
     */
    public void setSelectedMedia(List<LocalMedia> selectedMedia) {
        this.selectedMedia = selectedMedia;
    }
}
