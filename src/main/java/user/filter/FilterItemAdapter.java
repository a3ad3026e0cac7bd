/*
 * Renders one filter group's options as fixed-size tiles and keeps a single selection within the
 * group. Binding reports an already selected option to the listener. A tap clears every option,
 * marks the tapped one, redraws and reports it. The list passed in is held by reference, so
 * selection flags are written into the caller's UserFilter items.
 */
package user.filter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import c.m.m.yuanfen.R;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.UserFilter;
import com.app.util.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

import app.callback.ConfirmCallback;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

public class FilterItemAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    @NonNull
    public List<UserFilter.UserFilterItem> items = new ArrayList<>();
    public ConfirmCallback listener ;

    public FilterItemAdapter(@NonNull List<UserFilter.UserFilterItem> items ,ConfirmCallback listener){
        super();
        this.items = items;
        this.listener = listener ;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_user_filter_item;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        UserFilter.UserFilterItem item = items.get(position) ; if(item == null) return;
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Fits three tiles per row in the screen width minus 60dp; if dp2px(60) is 180, a 1080px
        // screen gives (1080 - 180) / 3 = 300px per tile.
        layoutParams.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(40+20)) / 3 ;
        layoutParams.height = DisplayHelper.dp2px(35);
        holder.itemView.setLayoutParams(layoutParams);

        AnsenTextView ansenTextView = (AnsenTextView) holder.getView(R.id.tv_content);
        ansenTextView.setText(item.getTitle());
        ansenTextView.Ni2(item.isIs_selected(),true);

        // Reporting during binding means a scroll or a notifyDataSetChanged refresh sends the
        // selected item again, so the listener can receive the same item more than once.
        if(listener != null && item.isIs_selected()){
            listener.onConfirm(item);
        }

        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onNormalClick(View v) {
                // Without a listener a tap changes nothing, not even the highlight.
                if(listener != null){
                    for (UserFilter.UserFilterItem filterItem : items){
                        filterItem.setIs_selected(false);
                    }
                    item.setIs_selected(true);
                    notifyDataSetChanged();
                    listener.onConfirm(item);
                }
            }
        });
    }
}
