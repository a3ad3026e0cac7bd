/*
 * Binds MenuItem entries into the rows of the popup's RecyclerView. Each row shows the item's text
 * and hides its divider on the last row. Taps go through one shared click handler to the
 * OnAdapterClickListener, which EasyPopupWindow implements. The adapter keeps the list it is given
 * rather than a copy, so changes to that list show up on the next bind.
 */
package easypopup;

import android.view.View;

import androidx.annotation.NonNull;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

import com.app.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PopupWindow Adapter
 */
public class PopupAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public List<MenuItem> items = new ArrayList<>();
    public OnAdapterClickListener listener;
    public int itemLayoutRes = R.layout.item_easy_popu;

    public PopupAdapter(@NonNull List<MenuItem> items, final OnAdapterClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getDefaultLayoutId() {
        return getLayoutRes();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getLayoutRes() {
        return itemLayoutRes;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        MenuItem item;

        // An out-of-range position leaves the row unbound instead of throwing.
        try {
            item = items.get(position);
        } catch (Exception e) {
            return;
        }
        holder.setVisible(R.id.v_line, !isLastPosition(position));
        holder.setTextIfNotNull(R.id.tv_text, item.getText());
        holder.setItemClickListener(itemClickHandler, position);
    }

    public View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from a tag keyed by the view's own id; unboxing to int throws if
            // no such tag is present.
            listener.onItemClick(v, (int) v.getTag(v.getId()));
        }
    };

    public interface OnAdapterClickListener {
        void onItemClick(View view, int position);
    }

    public void setLayoutRes(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
    }
}
