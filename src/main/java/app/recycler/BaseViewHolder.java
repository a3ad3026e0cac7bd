/*
 * Wraps a RecyclerView row and offers chainable setters that find child views by id, cache them
 * and change their text, visibility, listeners, tags and images. Every lookup goes through
 * getView, which fills the sparse cache on first use, so later calls for the same id skip
 * findViewById. The null-checking setters do nothing when the id is not found in the row. The
 * image setters delegate to the ImageLoader created with each holder, choosing among its
 * placeholder, fallback, resource, local and plain load paths.
 */
package app.recycler;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;
import com.app.views.LevelView;
import com.bee.beeprobe.BeeProbe;

import app.presenter.ImageLoader;

import java.util.LinkedHashSet;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cache of child views keyed by view id; only found views are stored, so an id that is missing
     * from the row is searched again on every call.
     */
    public final SparseArray<View> views;
    public ImageLoader imageLoader;
    public int viewType;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray();
        new LinkedHashSet();
        new LinkedHashSet();
        this.imageLoader = new ImageLoader(-1);
    }

    // Looks up a child view once and caches it by id
    public <T extends View> T getView(@IdRes int viewId) {
        View view = (View) this.views.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            if (view != null) {
                this.views.put(viewId, view);
            }
        }

        // The cast is unchecked; a wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) view;
    }

    public ImageView getImageView(@IdRes int viewId) {
        return (ImageView) this.getView(viewId);
    }

    public LevelView getLevelView(@IdRes int viewId) {
        return (LevelView) this.getView(viewId);
    }

    public TextView getTextView(@IdRes int viewId) {
        return (TextView) this.getView(viewId);
    }

    // Hides the text view when the value is empty
    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        TextView view = (TextView) this.getView(viewId);
        if (view != null) {
            if (TextUtils.isEmpty(value)) {
                view.setVisibility(View.GONE);
            } else {
                // Visibility is set back to VISIBLE because a recycled row may have been hidden by
                // an earlier empty value.
                view.setText(value);
                view.setVisibility(View.VISIBLE);
            }
        }

        return this;
    }

    public BaseViewHolder setTextColor(@IdRes int viewId, @ColorInt int color) {
        TextView view = (TextView) this.getView(viewId);
        if (view != null) {
            view.setTextColor(color);
        }

        return this;
    }

    /**
     * Unlike setText, a null value leaves the previous text and the visibility untouched; an empty
     * string is still set.
     */
    public BaseViewHolder setTextIfNotNull(@IdRes int viewId, CharSequence value) {
        TextView view = (TextView) this.getView(viewId);
        if (view != null && value != null) {
            view.setText(value);
        }

        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageResId) {
        ImageView view = (ImageView) this.getView(viewId);
        if (view != null) {
            view.setImageResource(imageResId);
        }

        return this;
    }

    /**
     * Uses INVISIBLE, which keeps the view's space in the layout; setVisibleOrGone collapses that
     * space instead.
     */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = this.getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        return this;
    }

    public BaseViewHolder setVisibilityRaw(@IdRes int viewId, int visibility) {
        View view = this.getView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }

        return this;
    }

    public BaseViewHolder setVisibleOrGone(@IdRes int viewId, boolean visible) {
        View view = this.getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        return this;
    }

    /**
     * Also calls BeeProbe's disableAccessibility on the view every time; setClickListenerOptional
     * lets the caller skip that call.
     */
    public BaseViewHolder setClickListener(@IdRes int viewId, View.OnClickListener listener) {
        View view = this.getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
            BeeProbe.instance().disableAccessibility(view);
        }

        return this;
    }

    public BaseViewHolder setClickListenerOptional(@IdRes int viewId, View.OnClickListener listener, boolean disableAccessibility) {
        View view = this.getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
            if (disableAccessibility) {
                BeeProbe.instance().disableAccessibility(view);
            }
        }

        return this;
    }

    @Deprecated
    public BaseViewHolder setLongClickListener(@IdRes int viewId, View.OnLongClickListener listener) {
        View view = this.getView(viewId);
        if (view != null) {
            view.setOnLongClickListener(listener);
        }

        return this;
    }

    /**
     * The tag is stored under the same id as the view, so the listener can read it back with
     * v.getTag(v.getId()).
     */
    public BaseViewHolder setTagAndClickListener(@IdRes int viewId, View.OnClickListener listener, Object tag) {
        View view = this.getView(viewId);
        if (view != null) {
            view.setTag(viewId, tag);
            view.setOnClickListener(listener);
            BeeProbe.instance().disableAccessibility(view);
        }

        return this;
    }

    public BaseViewHolder setTagAndLongClickListener(@IdRes int viewId, View.OnLongClickListener listener, Object tag) {
        View view = this.getView(viewId);
        if (view != null) {
            view.setTag(viewId, tag);
            view.setOnLongClickListener(listener);
        }

        return this;
    }

    /**
     * Gives the whole row a fixed id and stores the tag under it, so a shared listener can read
     * the tag through that id. Any id the row root had before is replaced.
     */
    public BaseViewHolder setItemClickListener(View.OnClickListener listener, Object tag) {
        this.itemView.setId(R.id.view_holder_item_view_id);
        this.itemView.setTag(R.id.view_holder_item_view_id, tag);
        this.itemView.setOnClickListener(listener);
        BeeProbe.instance().disableAccessibility(this.itemView);
        return this;
    }

    /**
     * setImageUrl and setImageUrlWithPlaceholder go through the loader's loadWithPlaceholder,
     * while setImageUrlFallback goes through loadWithFallback.
     */
    public void setImageUrl(@IdRes int viewId, String url) {
        this.setImageUrlWithPlaceholder(viewId, url, -1);
    }

    public void setImageUrlWithPlaceholder(int viewId, String url, int placeholderId) {
        ImageView iv = this.getImageView(viewId);
        if (iv != null) {
            this.loadImageInto(iv, url, placeholderId);
        }

    }

    public void setImageUrlFallback(@IdRes int viewId, String url, int placeholderId) {
        ImageView fallbackView = this.getImageView(viewId);
        if (fallbackView != null) {
            this.loadImage(url, fallbackView, placeholderId);
        }

    }

    public void setResourceImage(int viewId, int imageResId) {
        ImageView imageView = this.getImageView(viewId);
        if (imageView != null) {
            this.getImageLoader().loadResource(imageResId, imageView);
        }

    }

    public void setLocalImage(int viewId, int imageResId) {
        ImageView imageView = this.getImageView(viewId);
        if (imageView != null) {
            this.getImageLoader().loadLocal(imageResId, imageView);
        }

    }

    public ImageLoader getImageLoader() {
        return this.imageLoader;
    }

    public void loadImageUrl(int viewId, String url) {
        ImageView imageView = this.getImageView(viewId);
        if (imageView != null) {
            this.getImageLoader().load(url, imageView);
        }

    }

    public void loadImageInto(ImageView imageView, String url, int placeholderId) {
        if (imageView != null) {
            this.getImageLoader().loadWithPlaceholder(url, imageView, placeholderId);
        }

    }

    public void loadImage(String url, ImageView imageView, int placeholderId) {
        if (imageView != null) {
            this.getImageLoader().loadWithFallback(url, imageView, placeholderId);
        }

    }

    public BaseViewHolder setBackgroundResource2(@IdRes int viewId, @DrawableRes int resid) {
        View view = this.getView(viewId);
        view.setBackgroundResource(resid);
        return this;
    }

    public BaseViewHolder setSelected(@IdRes int viewId, boolean selected) {
        View view = this.getView(viewId);
        if (view != null) {
            view.setSelected(selected);
        }

        return this;
    }

    /**
     * Returns this without storing the adapter; BaseRecyclerAdapter calls it once for each created
     * holder, so a subclass can override it to keep the reference.
     */
    public BaseViewHolder attachAdapter(BaseRecyclerAdapter adapter) {
        return this;
    }
}
