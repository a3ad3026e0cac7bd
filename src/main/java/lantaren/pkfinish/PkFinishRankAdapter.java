/*
 * Shows the presenter's ranked users as list items, reading both the count and each user from the
 * presenter's shared list. Each item gets a rank frame image chosen by its position, plus the
 * avatar, nickname and score text.
 */
package lantaren.pkfinish;

import com.app.model.protocol.bean.User;
import com.module.lantaren.R;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

public class PkFinishRankAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public PkFinishPresenter presenter;

    public PkFinishRankAdapter(PkFinishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_lantaren_pk_finish;
    }

    // Only the top three ranks are shown
    @Override
    public int getItemCount() {
        return presenter.getUsers().size() <= 3 ? presenter.getUsers().size() : 3;
    }

    @Override
    public void bindItem(BaseViewHolder baseViewHolder, int position) {
        // Null means the position is outside the presenter's list, and the item is then left
        // unbound.
        User user = presenter.getUser(position);
        if (user == null) return;
        // Positions 0, 1 and 2 map to the first, second and third rank frames. Because
        // getItemCount caps the count at three, these are the only positions bound.
        if (position == 0) {
            baseViewHolder.setImageResource(R.id.iv_rank_frame,
                    R.mipmap.icon_voice_room_pk_finish_rank1);
        } else if (position == 1) {
            baseViewHolder.setImageResource(R.id.iv_rank_frame,
                    R.mipmap.icon_voice_room_pk_finish_rank2);
        } else if (position == 2) {
            baseViewHolder.setImageResource(R.id.iv_rank_frame,
                    R.mipmap.icon_voice_room_pk_finish_rank3);
        }
        baseViewHolder.setImageUrl(R.id.iv_avatar, user.getAvatar_url());
        baseViewHolder.setTextIfNotNull(R.id.tv_nick_name, user.getNickname());
        baseViewHolder.setTextIfNotNull(R.id.tv_diamonds, user.getScore_text());
    }
}
