/*
 * Binds pages of UserListPresenter's users into a RecyclerView that reports Integer.MAX_VALUE
 * items, so scrolling never reaches an end. Each position wraps into the user list through
 * presenter.getUser. Each bind preloads the user's cover and fills the cover, avatar, name, age
 * and monologue views. It also attaches a fresh click listener that remembers the bound position
 * to each action view. When a page leaves the window, its video preload is cancelled.
 */
package garvavex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.module.auth.usertransition.R;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;
import app.video.cache.VideoPreloader;

public class UserPageAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    private UserListPresenter presenter;

    private Context context;

    public UserPageAdapter(UserListPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_user_transition_cmm_auth;
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, int position) {
        // A user with no cover URL is not preloaded, but the recycled holder is still
        // rebound.
        User user = presenter.getUser(position);
        if(!TextUtils.isEmpty(user.getCover_url()))
            VideoPreloader.getInstance(context).preload(user.getCover_url(),position);
        if (user.isVideoCover()) {
            viewHolder.setImageUrlWithPlaceholder(R.id.iv_thumb, user.getCover_preview_url(),R.mipmap.icon_home_default);
        } else {
            viewHolder.setImageUrlWithPlaceholder(R.id.iv_thumb, user.getCover_url(),R.mipmap.icon_home_default);
        }

        viewHolder.setImageUrlFallback(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        viewHolder.setTextIfNotNull(R.id.tv_nickname, user.getNickname());
        AnsenTextView ageView = (AnsenTextView) viewHolder.getView(R.id.tv_age);
        ageView.Ni2(user.isMan(), true);
        viewHolder.setTextIfNotNull(R.id.tv_age, user.getAge());

        if(TextUtils.isEmpty(user.getMonologue())){
            viewHolder.setVisibilityRaw(R.id.tv_monologue, View.INVISIBLE);
        }else{
            viewHolder.setTextIfNotNull(R.id.tv_monologue, user.getMonologue());
            viewHolder.setVisibilityRaw(R.id.tv_monologue, View.VISIBLE);
        }

        // A new listener is created for each action view on every bind, and each one captures this
        // position. This is the raw adapter position; the presenter wraps it again when it
        // resolves the user.
        int backId = R.id.iv_title_back;
        viewHolder.setClickListener(backId, new UserPageClickListener(position));
        int messageId = R.id.iv_private_message;
        viewHolder.setClickListener(messageId, new UserPageClickListener(position));
        int avatarId = R.id.iv_avatar;
        viewHolder.setClickListener(avatarId, new UserPageClickListener(position));
        viewHolder.setClickListener(R.id.rl_immediate_invitation, new UserPageClickListener(position));

        viewHolder.itemView.setTag(viewHolder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getAdapterPosition();
        // getAdapterPosition is negative (RecyclerView.NO_POSITION) when the holder no longer has
        // a position, so no user can be looked up.
        if(position < 0)
            return;
        User user = presenter.getUser(position);
        VideoPreloader.getInstance(holder.itemView.getContext()).cancelPreload(user.getVideo_url());
    }

    @Override
    public int getItemCount() {
        // 无限循环滚动
        return Integer.MAX_VALUE;
    }


    class UserPageClickListener extends DebouncedClickListener {


        private int position;

        public UserPageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onNormalClick(View v) {
            if(v.getId() == R.id.iv_title_back){
                presenter.onBackClick();
            }else if(v.getId() == R.id.iv_private_message){
                presenter.onPrivateMessage(position);
            }else if(v.getId() == R.id.iv_avatar){
                presenter.onAvatarClick(position);
            }else if(v.getId() == R.id.rl_immediate_invitation){
                // The invitation button places the call directly through the presenter.
                presenter.call(presenter.getUser(position));
            }
        }
    }

}
