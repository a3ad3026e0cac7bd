/*
 * Binds an endlessly scrolling list of user cards, pulling each User from the presenter by adapter
 * position. Binding starts a video preload for the card's cover, fills thumbnail, avatar,
 * nickname, age, monologue, badges and price line, and attaches click listeners that send the
 * position back to the presenter. Detaching a card cancels a preload for that user. The presenter
 * is the only data source and receives every user action.
 */
package garvavex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.module.usertransition.R;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;
import app.video.cache.VideoPreloader;

public class GarvaVexAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * Supplies users by position and handles clicks; it must answer getUser for any non-negative
     * position the adapter reports.
     */
    public GarvaVexPresenter dataSource;
    public Context context;


    public GarvaVexAdapter(GarvaVexPresenter dataSource, Context context) {
        this.dataSource = dataSource;
        this.context = context;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_user_transition_cmm;
    }

    @Override
    public int getItemCount() {
        // Reports the largest int as the count so the list never reaches an end; the presenter's
        // getUser decides which user each position shows.
        return Integer.MAX_VALUE;
    }

    @Override
    public void bindItem(final BaseViewHolder holder, int position) {
        // Nothing here checks for null, so getUser must return a User for every bound position.
        User users = dataSource.getUser(position);
        // With no cover URL nothing is preloaded for this position; the rest still binds.
        // Preloads by cover URL and position. Detaching cancels by getVideo_url(), a different
        // key.
        if (!TextUtils.isEmpty(users.getCover_url())) {
            VideoPreloader.getInstance(context).preload(users.getCover_url(), position);
        }
        // Video covers show their preview image in the thumbnail; other covers show the cover URL
        // itself.
        if (users.isVideoCover()) {
            holder.setImageUrlWithPlaceholder(R.id.iv_thumb, users.getCover_preview_url(), R.mipmap.icon_home_default);
        } else {
            holder.setImageUrlWithPlaceholder(R.id.iv_thumb, users.getCover_url(), R.mipmap.icon_home_default);
        }
        // The avatar falls back to a default picked by the user's sex.
        holder.setImageUrlFallback(R.id.iv_avatar, users.getAvatar_url(), BaseUtil.getDefaultAvatar(users.getSex()));
        holder.setTextIfNotNull(R.id.tv_nickname, users.getNickname());
        holder.setTextIfNotNull(R.id.tv_age, users.getAge());
        if (TextUtils.isEmpty(users.getMonologue())) {//独白
            holder.setVisibilityRaw(R.id.tv_monologue, View.INVISIBLE);
        } else {
            holder.setTextIfNotNull(R.id.tv_monologue, users.getMonologue());
            holder.setVisibilityRaw(R.id.tv_monologue, View.VISIBLE);
        }
        // The follow button is shown only while the user is not yet followed.
        holder.setVisibilityRaw(R.id.iv_follow, !users.isFollowing() ? View.VISIBLE : View.GONE);
        holder.setVisibilityRaw(R.id.iv_auth, users.isRealAuthPerson() ? View.VISIBLE : View.GONE);
        holder.setImageUrl(R.id.iv_noble, users.getNoble_icon_url());
        // An empty price text hides the price line. A non-empty one sets its text and shows it.
        if (!TextUtils.isEmpty(users.getVideo_price_text())) {
            holder.setTextIfNotNull(R.id.tv_after_connection_diamonds_minute, context.getString(R.string.after_connection_diamonds_minute, users.getVideo_price_text()));
            holder.setVisibilityRaw(R.id.tv_after_connection_diamonds_minute, View.VISIBLE);
        } else {
            holder.setVisibilityRaw(R.id.tv_after_connection_diamonds_minute, View.GONE);
        }
        // The guide animation is hidden on every bind, so a recycled view never carries it over.
        holder.setVisibilityRaw(R.id.svga_guide, View.GONE);
        // Each bind makes new listeners capturing this position, so a recycled view reports its
        // current item.
        holder.setClickListener(R.id.iv_title_back, new PositionClickListener(position));
        holder.setClickListener(R.id.iv_private_message, new PositionClickListener(position));//私信
        holder.setClickListener(R.id.iv_avatar, new PositionClickListener(position));//用户头像
        holder.setClickListener(R.id.iv_follow, new PositionClickListener(position));//关注
        holder.setClickListener(R.id.rl_immediate_invitation, new PositionClickListener(position));//速约
        // Stores the holder on the item view so code holding only the view can reach it.
        holder.itemView.setTag(holder);
    }

    /**
     * Routes a click by view id; the back button ignores position, and unmatched ids do nothing.
     */
    public class PositionClickListener extends DebouncedClickListener {

        public int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.iv_title_back) {
                dataSource.onBackClick();
            } else if (v.getId() == R.id.iv_private_message) {
                dataSource.onPrivateMessage(position);
            } else if (v.getId() == R.id.iv_avatar) {
                dataSource.onAvatarClick(position);
            } else if (v.getId() == R.id.rl_immediate_invitation) {
                dataSource.onImmediateInvitation(position);
            } else if (v.getId() == R.id.iv_follow) {
                dataSource.follow(position);
            }
        }

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getAdapterPosition();
        if (position < 0) return;//update期间位置可能变成-1,被推出屏幕时
        User user = dataSource.getUser(position);
        VideoPreloader.getInstance(holder.itemView.getContext()).cancelPreload(user.getVideo_url());
    }
}
