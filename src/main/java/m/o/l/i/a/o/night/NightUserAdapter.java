/*
 * Binds each user row from the presenter by position: the avatar (with a default picked by sex),
 * nickname, location, and a ring button shown selected once the user is ringed. One debounced
 * listener serves both the ring button and the whole row. It tells them apart by view id, and both
 * carry the row's position as a tag.
 */
package m.o.l.i.a.o.night;

import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

import app.presenter.nearby.UserListPresenter;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;
import c.m.m.yuanfen.R;

/**
 * The night chat's users: a ring button each, the row opens the user's page.
 */
public class NightUserAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public final UserListPresenter presenter;

    public NightUserAdapter(UserListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_night_user;
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        User user = presenter.getUser(position);
        // When the presenter has no user at this position, the row keeps whatever a previous bind
        // left in it.
        if (user == null) {
            return;
        }
        holder.setImageUrlFallback(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_nickname, user.getNickname());
        holder.setText(R.id.tv_location, user.getLocation_text());
        holder.setSelected(R.id.iv_ring, user.isIs_ringed());
        holder.setTagAndClickListener(R.id.iv_ring, clickListener, position);
        holder.setItemClickListener(clickListener, position);
    }

    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The position is read back using the clicked view's own id as the tag key.
            int position = (int) v.getTag(v.getId());
            User user = presenter.getUser(position);
            if (user == null) {
                return;
            }
            if (v.getId() == R.id.iv_ring) {
                // An already ringed user is never rung again, and a tap on the selected button
                // does nothing.
                if (!user.isIs_ringed()) {
                    presenter.ringUserAt(position);
                }
            } else {
                presenter.getRouter().openUserDetail(user.getId());
            }
        }
    };
}
