/*
 * Two-column grid adapter that reads its count and its users from P2pNearbyPresenter on each call,
 * and hands a tapped position back to the presenter's selectUser.
 */
package f.u.c.k.videodating;

import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

import app.presenter.nearby.P2pNearbyPresenter;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;
import c.m.m.yuanfen.R;

/**
 * The users to date by video, two a row, each by cover; a tap chooses the user.
 */
public class VideoDatingAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public final P2pNearbyPresenter presenter;

    public VideoDatingAdapter(P2pNearbyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_video_dating;
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        User user = presenter.getUser(position);
        // A position with no user leaves the row as it was last bound.
        if (user == null) {
            return;
        }
        // Users whose cover is a video show its preview image, others their cover; the default
        // avatar for the user's sex is the fallback.
        holder.setImageUrlFallback(R.id.iv_thumb, user.isVideoCover() ? user.getCover_preview_url() : user.getCover_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_nickname, user.getNickname());
        holder.setTextIfNotNull(R.id.tv_age, user.getAge());
        // The position bound here is what the shared click listener reads back on a tap.
        holder.setItemClickListener(clickListener, position);
    }

    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The position comes from the tag stored under the view's id; the debounced listener
            // drops repeated quick taps.
            presenter.selectUser((int) v.getTag(v.getId()));
        }
    };
}
