/*
 * Shows each family member as a row, filled from the presenter's user list, and sends taps on the
 * row, the avatar or the relieve button back to the presenter with the row's position. The row
 * count and the row data both come from the presenter's live list, so rows follow whatever that
 * list currently holds.
 */
package teltador;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.User;
import com.module.family_black.R;

import app.ui.DebouncedClickListener;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

public class TeltaDorAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public TeltaDorPresenter presenter;

    public TeltaDorAdapter(Context context, TeltaDorPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_family_black_peltelor;
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // getUser returns null for a position outside the list, so a stale position leaves the row
        // unbound instead of throwing.
        User user = presenter.getUser(position);
        if (user == null) return;

        holder.setImageUrl(R.id.iv_avatar, user.getAvatar_url());
        holder.setTextIfNotNull(R.id.tv_name, user.getNickname());
        // The age label is selected only when sex is 1, so its selected state can pick a different
        // look for that value.
        holder.setSelected(R.id.tv_age, user.getSex() == 1);
        holder.setText(R.id.tv_age, user.getAge());

        // Visibility is set in both branches because a recycled holder keeps the noble icon state
        // of the previous user.
        if (TextUtils.isEmpty(user.getNoble_icon_url())) {
            holder.setVisibilityRaw(R.id.iv_noble, View.GONE);
        } else {
            holder.setImageUrl(R.id.iv_noble, user.getNoble_icon_url());
            holder.setVisibilityRaw(R.id.iv_noble, View.VISIBLE);
        }

        holder.setItemClickListener(clickListener, position);
        holder.setTagAndClickListener(R.id.iv_avatar, clickListener, position);
        holder.setTagAndClickListener(R.id.tv_relieve, clickListener, position);

    }

    //click
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View view) {
            // The tag is read under the clicked view's own id, so the holder must store the
            // position under that id; a missing tag would make the Integer unboxing throw.
            int position = (Integer) view.getTag(view.getId());
            if (view.getId() == R.id.iv_avatar) {
                presenter.onAvatarClick(position);
            } else if (view.getId() == R.id.tv_relieve) {
                presenter.onRelieveClick(position);
            } else {
                presenter.onItemClick(position);
            }
        }
    };
}
