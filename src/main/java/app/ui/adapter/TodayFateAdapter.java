/*
 * Shows at most six users from a FateSource as selectable cards with avatar, name and city.
 * Selection lives on the User objects in the source, and a tap toggles it there and then refreshes
 * only that row. When the source reports selection as required, tapping a selected user shows a
 * message and leaves it selected, so a user can't be deselected this way.
 */
package app.ui.adapter;

import android.view.View;

import com.braletia.shape.AnsenImageView;
import com.app.model.protocol.bean.User;
import com.bravatro.kiwi.R;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.source.FateSource;
import app.ui.DebouncedClickListener;

/**
 * @describer 今日脱单数据适配器
 */
public class TodayFateAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public FateSource fateSource;

    public TodayFateAdapter(FateSource source) {
        this.fateSource = source;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_today_fate;
    }

    @Override
    public int getItemCount() {
        // Caps the count at six: 10 users give 6 rows, 4 users give 4.
        return (fateSource.getUsers().size() <= 6 ? fateSource.getUsers().size() : 6);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        User user = fateSource.getUser(position);
        if (user == null) {
            return;
        }

        AnsenImageView ivSelect = (AnsenImageView) holder.getView(R.id.iv_select);
        ivSelect.setSelected(user.isSelect());
        holder.setImageUrl(R.id.iv_avatar, user.getAvatar_url());
        holder.setTextIfNotNull(R.id.tv_name, user.getNickname());
        holder.setText(R.id.tv_city, user.getCity_name());
        holder.setItemClickListener(itemClickListener, position);
    }

    public DebouncedClickListener itemClickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            int position = (int) v.getTag(v.getId());
            if (!fateSource.isSelectionRequired()) {
                fateSource.getUser(position).setSelect(!fateSource.getUser(position).isSelect());
                // Passes the iv_select id as the change payload for this one row.
                notifyItemChanged(position, R.id.iv_select);
            } else if (fateSource.getUser(position).isSelect()) {
                fateSource.showMessage("至少选择一个搭讪");
            } else {
                fateSource.getUser(position).setSelect(!fateSource.getUser(position).isSelect());
                notifyItemChanged(position, R.id.iv_select);
            }
        }
    };
}
