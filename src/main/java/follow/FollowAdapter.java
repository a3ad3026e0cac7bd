/*
 * Binds each followed user held by the presenter to a row with avatar, nickname and monologue. One
 * debounced listener serves both the unfollow button and the whole row. The row's position is
 * stored on the views at bind time and read back on click. The presenter's items list is the
 * single source for both the row count and the user lookup.
 */
package follow;

import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;
import t.m.chatauthlist.R;

/**
 * The followed users: a tap opens the user's page, the button unfollows.
 */
public class FollowAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final FollowPresenter presenter;

    public FollowAdapter(FollowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_follow_cmm;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the presenter's list, so the rows follow whatever the
        // presenter's callbacks last left in it.
        return presenter.getItems().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        User user = presenter.getItem(position);
        // getItem returns null for a position outside the list, and the row is then left unbound.
        if (user == null) {
            return;
        }
        // A default avatar chosen from the user's sex is passed as the fallback image.
        holder.setImageUrlFallback(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_nickname, user.getNickname());
        holder.setText(R.id.tv_monologue, user.getMonologue());
        // The click handler reads this position back with v.getTag(v.getId()), so both the button
        // and the row carry it.
        holder.setTagAndClickListener(R.id.tv_unfollow, clickListener, position);
        holder.setItemClickListener(clickListener, position);
    }

    /**
     * A single shared instance tells the unfollow button from the row by the clicked view's id.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            int position = (int) v.getTag(v.getId());
            if (v.getId() == R.id.tv_unfollow) {
                presenter.unfollow(position);
            } else {
                // The user is looked up again by position; if the list has shrunk since binding,
                // the lookup gives null and the tap is ignored.
                User user = presenter.getItem(position);
                if (user != null) {
                    presenter.getRouter().openUserDetail(user.getId());
                }
            }
        }
    };

    /** The page is hidden: nothing of the rows needs holding. */
    public void release() {
    }
}
