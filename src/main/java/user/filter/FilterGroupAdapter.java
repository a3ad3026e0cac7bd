/*
 * Shows filter groups in a RecyclerView, where each row holds a group title and a nested
 * three-column grid run by a new FilterItemAdapter. Selections from every nested grid go through
 * itemListener to the single callback given at construction.
 */
package user.filter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.yuanfen.R;

import com.app.model.protocol.bean.UserFilter;
import com.app.views.WGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.callback.ConfirmCallback;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

public class FilterGroupAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public Context context3;
    public ConfirmCallback listener ;
    @NonNull
    public List<UserFilter> filters ;

    /**
     * Forwards any nested selection to the outer listener when one is set, and returns false
     * whatever the listener returns; onCancel does nothing.
     */
    public ConfirmCallback itemListener = new ConfirmCallback() {
        @Override
        public boolean onConfirm(Object action) {
            if(listener != null){
                listener.onConfirm(action);
            }
            return false;
        }

        @Override
        public void onCancel(Object action) {

        }
    };

    public FilterGroupAdapter(Context context ,ConfirmCallback listener){
        this.context3 = context;
        this.listener = listener ;
        filters = new ArrayList<>();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_user_filter;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    /**
     * Appends rather than replaces, so calling it twice duplicates the groups; the whole list is
     * then redrawn.
     */
    public void addFilters(@NonNull List<UserFilter> items){
        filters.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {

        // A group with a null or empty item list returns before its title or grid is set.
        UserFilter item = filters.get(position) ; if(item == null || item.getItems() == null || item.getItems().isEmpty()) return;
        holder.setTextIfNotNull(R.id.title,item.getTitle());
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        // A new layout manager and adapter are created on each bind. Because FilterItemAdapter
        // reports pre-selected options while binding, rebinding a row sends those selections to
        // the listener again.
        recyclerView.setLayoutManager(new WGridLayoutManager(context3,3));
        recyclerView.setAdapter(new FilterItemAdapter(item.getItems(),itemListener));
    }
}
