/*
 * Binds each applicant row from the presenter's user list and turns button taps into presenter
 * calls. Row count and contents are read live from ApplyPresenter, so the rows follow whatever the
 * last load left in its list. Which buttons show depends on the room's manager flag and on whether
 * the row belongs to the current user. Each button carries its row position, so the shared click
 * listener can look the user up again on tap and skip accept or reject if that position has no
 * user.
 */
package lantaren;

import android.text.TextUtils;
import android.view.View;

import app.presenter.ImageLoader;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.TagInfo;
import com.app.model.protocol.bean.User;
import com.app.svga.AutoSvgaImageView;
import com.app.svga.SVGAImageView;
import com.app.views.LevelView;
import com.module.lantaren.R;

public class ApplyUserAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public ApplyPresenter presenter;
    public ImageLoader imageLoader;

    public ApplyUserAdapter(ApplyPresenter presenter) {
        this.presenter = presenter;
        imageLoader=new ImageLoader(-1);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_voice_room_apply_user;
    }

    @Override
    public int getItemCount() {
        // Counts the presenter's live list, so it matches the positions getUser can answer.
        return presenter.getUserList().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        User user = presenter.getUser(position);
        // A position with no user leaves the holder unchanged.
        if (user == null) {
            return;
        }
        holder.setTextIfNotNull(R.id.tv_nickname, user.getNickname());
        holder.setImageUrlWithPlaceholder(R.id.iv_avatar, user.getAvatar_url(), R.mipmap.icon_default_avatar);
        LevelView levelView = (LevelView) holder.getView(R.id.lv_user_level);
        levelView.setLevel(user.getFortune_level_info());
        //是否为游客
        holder.setVisibleOrGone(R.id.tv_is_visitor, user.isIs_visitor());
        holder.setVisibleOrGone(R.id.iv_auth, user.isRealAuthPerson());
        FamilyVoiceRoomP room = presenter.getLantaRen();
        // With no room set, the three action buttons keep the visibility they already had.
        if (room != null) {
            // Managers get accept and reject on every row.
            if (room.isManager()) {//房主显示拒绝和接受
                holder.setVisibleOrGone(R.id.tv_accept, true);
                holder.setVisibleOrGone(R.id.tv_reject, true);
                holder.setVisibleOrGone(R.id.tv_cancel_apply, false);
            } else {//用户显示取消
                // Non-managers see cancel only on their own row, matched by id against
                // getCurrentUser.
                if (user.getId() == presenter.getCurrentUser().getId()) {
                    holder.setVisibleOrGone(R.id.tv_accept, false);
                    holder.setVisibleOrGone(R.id.tv_reject, false);
                    holder.setVisibleOrGone(R.id.tv_cancel_apply, true);
                } else {
                    holder.setVisibleOrGone(R.id.tv_accept, false);
                    holder.setVisibleOrGone(R.id.tv_reject, false);
                    holder.setVisibleOrGone(R.id.tv_cancel_apply, false);
                }
            }
        }
        // clickListener reads the position back from the tag keyed by each button's own id.
        holder.setTagAndClickListener(R.id.tv_accept, clickListener, position);
        holder.setTagAndClickListener(R.id.tv_reject, clickListener, position);
        holder.setTagAndClickListener(R.id.tv_cancel_apply, clickListener, position);

        if (TextUtils.isEmpty(user.getNoble_icon_url())) {
            holder.setVisibleOrGone(R.id.iv_noble, false);
        } else {
            holder.setImageUrl(R.id.iv_noble, user.getNoble_icon_url());
            holder.setVisibleOrGone(R.id.iv_noble, true);
        }
        TagInfo tagInfo = user.getTag();
        SVGAImageView tagView = (AutoSvgaImageView) holder.getView(R.id.svga_tag);
        // Starts INVISIBLE so a reused row does not keep an earlier user's tag; it is shown only
        // when both the tag info and the view exist.
        holder.setVisibilityRaw(R.id.svga_tag, View.INVISIBLE);
        if (tagInfo != null && tagView != null) {
            holder.setVisibleOrGone(R.id.svga_tag, true);
            // SVGA tags play through the view itself; other tag URLs load as still images through
            // imageLoader.
            if (tagInfo.isSvga()) {
                tagView.loadUrl(tagInfo.getTag_url());
            } else {
                imageLoader.loadImage(tagInfo.getTag_url(), tagView);
            }
        }

        bindNameplate((SVGAImageView) holder.getView(R.id.svga_nameplate_tag), user.getNameplate_url());
    }

    public final void bindNameplate(SVGAImageView tagView, String url) {
        if (tagView == null) return;
        if (TextUtils.isEmpty(url)) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            // Any URL containing ".svga" is played as an animation; anything else, such as a .png
            // URL, loads as a still image.
            if (url.contains(".svga")) {
                tagView.setSource(url);
            } else {
                // Stopping first keeps an animation from an earlier bind from running over the
                // still image.
                tagView.stopAnimation(true);
                imageLoader.loadImage(url, tagView);
            }
        }
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The tag holds the row position set in bindItem.
            int index = (int) v.getTag(v.getId());
            if (v.getId() == R.id.tv_accept) {
                if (presenter.getUser(index) != null) {
                    // Status 1 accepts; reject below sends 0.
                    presenter.handleApply(presenter.getUser(index).getId(), 1);
                }
            } else if (v.getId() == R.id.tv_reject) {
                if (presenter.getUser(index) != null) {
                    presenter.handleApply(presenter.getUser(index).getId(), 0);
                }
            } else if (v.getId() == R.id.tv_cancel_apply) {
                // Cancel acts on the room as a whole, not on the tapped row's user.
                presenter.cancelApply();
            }
        }
    };
}
