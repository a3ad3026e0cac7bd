/*
 * Bundles one user's album entry: identifiers, title, content, a liked flag, ordering values and
 * images held as an array, a list of strings or a list of Album objects. One constructor fills the
 * Album list and the other fills the URL array, and getImageUrls and isEmpty look across these
 * sources in a fixed order. sortOrder stays -1 unless the second constructor sets it.
 */
package app.user.form;

import androidx.annotation.NonNull;

import com.app.model.form.Form;
import com.app.model.protocol.bean.Album;

import java.util.List;

public class UserAlbumsForm extends Form {
    public String[] urls;
    public int userId;
    public String title;
    public String content;
    public String id;
    public boolean liked;
    public int index = 0;
    public int sortOrder = -1;
    public boolean enabled = false;
    public List<Album> albums;
    public List<String> imageUrls;

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setLiked(boolean z) {
        this.liked = z;
    }

    public void setHidden(boolean z) {
    }

    public void setNickname(String str) {
    }

    /**
     * Prefers the imageUrls list, copied into a new array; when that list is null or empty it
     * falls back to the urls array, and returns null when both are empty, so callers must handle
     * null.
     */
    public String[] getImageUrls() {
        List<String> list = this.imageUrls;
        if (list == null || list.isEmpty()) {
            String[] strArr = this.urls;
            if (strArr == null || strArr.length <= 0) {
                return null;
            }
            return strArr;
        }
        List<String> list2 = this.imageUrls;
        return (String[]) list2.toArray(new String[list2.size()]);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getTitle() {
        return this.title;
    }

    public List<Album> getAlbums() {
        return this.albums;
    }

    public String getId() {
        return this.id;
    }

    public int getUserId() {
        return this.userId;
    }

    public boolean isLike() {
        return this.liked;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Returns true only when imageUrls, urls and albums are all null or empty; any one non-empty
     * source makes the form non-empty.
     */
    public boolean isEmpty() {
        List<String> list = this.imageUrls;
        if (list == null || list.isEmpty()) {
            String[] strArr = this.urls;
            if (strArr == null || strArr.length < 1) {
                List<Album> list2 = this.albums;
                if (list2 == null || list2.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills only the Album list, so getImageUrls returns null for a form built this way unless
     * image URLs are added later.
     */
    public UserAlbumsForm(int i, @NonNull String str, int i2, @NonNull List<Album> list) {
        this.userId = i;
        this.title = str;
        this.index = i2;
        this.albums = list;
    }

    /**
     * The trailing varargs become urls, which getImageUrls falls back to because imageUrls is left
     * null; i2 becomes sortOrder and i3 the index.
     */
    public UserAlbumsForm(int i, String str, @NonNull String str2, boolean z, int i2, @NonNull String str3, int i3, @NonNull String... strArr) {
        this.title = str2;
        this.content = str3;
        this.urls = strArr;
        this.liked = z;
        this.index = i3;
        this.sortOrder = i2;
        this.id = str;
        this.userId = i;
    }

    public void setContent(String str) {
        this.content = str;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public String getContent() {
        return this.content;
    }
}
