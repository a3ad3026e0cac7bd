/*
 * Binds each page of a looping user list to an item view that holds the cover, the profile details
 * and the action buttons. Rows come from GarvaVexPresenter: getRealItemCount reports how many
 * users it holds, and each bound position is resolved through presenter.getUser, which wraps it
 * into that list. Every action view shares one debounced click listener. That listener reads the
 * position stored on the clicked view and forwards it to the matching presenter method.
 */
package garvavex;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.module.usertransition.R;
import com.sh.commonviews.recyclerview.LoopPageRecyclerView;

import app.presenter.ImageLoader;
import app.ui.DebouncedClickListener;
import app.video.cache.VideoPreloader;

/**
 * 用户视频封面适配器
 */
public class UserListAdapter extends LoopPageRecyclerView.LoopAdapter<UserListAdapter.UserListViewHolder> {

    private GarvaVexPresenter presenter;
    ImageLoader imageLoader = new ImageLoader(-1);
    /**
     * One listener instance serves every row. The row a click belongs to comes from the tag that
     * bindClick places on the clicked view.
     */
    private UserListAdapter.UserListClickListener clickListener = new UserListAdapter.UserListClickListener();

    public UserListAdapter(GarvaVexPresenter presenter) {
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public UserListViewHolder onCreateLoopViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_transition_cmm, parent, false);
        return new UserListViewHolder(itemView);
    }

    @Override
    public void onBindLoopViewHolder(@NonNull UserListViewHolder holder, int position) {
        User user = presenter.getUser(position);
        // A user without a cover URL skips only the preload; the rest of the row is still bound.
        if(!TextUtils.isEmpty(user.getCover_url()))
            VideoPreloader.getInstance(holder.itemView.getContext()).preload(user.getCover_url(),position);
        // Users with a video cover show its preview image, and other users show the cover image
        // itself. Both use the same default placeholder.
        if (user.isVideoCover()) {
            imageLoader.displayImage(user.getCover_preview_url(), holder.thumb,R.mipmap.icon_home_default);
        } else {
            imageLoader.displayImage(user.getCover_url(), holder.thumb,R.mipmap.icon_home_default);
        }
        //展示头像
        imageLoader.displayImage(user.getAvatar_url(), holder.avatar, BaseUtil.getDefaultAvatar(user.getSex()));
        holder.nickname.setText(user.getNickname());
        holder.age.setText(user.getAge());

        // INVISIBLE rather than GONE keeps the empty monologue's space in the layout.
        if(TextUtils.isEmpty(user.getMonologue())){
            holder.monologue.setVisibility(View.INVISIBLE);
        }else{
            holder.monologue.setText(user.getMonologue());
            holder.monologue.setVisibility(View.VISIBLE);
        }

        // The follow button appears only for users who are not yet followed.
        holder.followIcon.setVisibility(user.isFollowing() ? View.GONE : View.VISIBLE);
        holder.authIcon.setVisibility(user.isRealAuthPerson()? View.VISIBLE : View.GONE);
        imageLoader.displayImageWithoutPlaceholder(user.getNoble_icon_url(), holder.nobleIcon);

        if (!TextUtils.isEmpty(user.getVideo_price_text())) {
            holder.priceText.setText(holder.itemView.getContext().getString(R.string.after_connection_diamonds_minute, user.getVideo_price_text()));
            holder.priceText.setVisibility(View.VISIBLE);
        } else {
            holder.priceText.setVisibility(View.GONE);
        }

        // Hidden on every bind, so a recycled holder never carries a visible guide over.
        holder.guideView.setVisibility(View.GONE);


        // Each call stores the int position, boxed as an Integer, under the view's own id. That
        // boxing is what lets the click listener's instanceof Integer check pass.
        bindClick(holder.backButton,position);
        bindClick(holder.messageButton,position);
        bindClick(holder.avatar,position);
        bindClick(holder.followIcon,position);
        bindClick(holder.inviteLayout,position);

        // The default tag holds the holder and R.id.tiktok_view holds the bound user, so code that
        // has only the item view can recover both.
        holder.itemView.setTag(holder);
        holder.itemView.setTag(R.id.tiktok_view, user);
    }

    @Override
    public int getRealItemCount() {
        return presenter.getUsers().size();
    }

    /**
     * Views missing from the layout come back null from findViewById and are skipped. Keying the
     * tag by the view's own id keeps it apart from the view's default tag.
     */
    private void bindClick(View view, Object data){
        if(view != null){
            view.setTag(view.getId(), data);
            view.setOnClickListener(clickListener);
        }

    }

    class UserListViewHolder extends LoopPageRecyclerView.LoopViewHolder {

        ImageView thumb;
        ImageView avatar;
        TextView nickname;
        AnsenTextView age;
        TextView monologue;
        SVGAImageView followIcon;
        AnsenImageView authIcon;
        AnsenImageView nobleIcon;
        TextView priceText;
        SVGAImageView guideView;
        ImageView backButton;
        TextView messageButton;
        AnsenRelativeLayout inviteLayout;

        public UserListViewHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickname = itemView.findViewById(R.id.tv_nickname);
            age = itemView.findViewById(R.id.tv_age);
            monologue = itemView.findViewById(R.id.tv_monologue);
            followIcon = itemView.findViewById(R.id.iv_follow);
            authIcon = itemView.findViewById(R.id.iv_auth);
            nobleIcon = itemView.findViewById(R.id.iv_noble);
            priceText = itemView.findViewById(R.id.tv_after_connection_diamonds_minute);
            guideView = itemView.findViewById(R.id.svga_guide);
            backButton = itemView.findViewById(R.id.iv_title_back);
            messageButton = itemView.findViewById(R.id.iv_private_message);
            inviteLayout = itemView.findViewById(R.id.rl_immediate_invitation);
        }
    }



    class UserListClickListener extends DebouncedClickListener {

        @Override
        public void onNormalClick(View v) {
            // Clicks on views with no Integer tag under their id are ignored. The back button also
            // needs the tag, even though it does not use the position.
            if(v.getTag(v.getId()) instanceof Integer){
                int position = (int) v.getTag(v.getId());
                if(v.getId() == R.id.iv_title_back){
                    presenter.onBackClick();
                }else if(v.getId() == R.id.iv_private_message){
                    presenter.onPrivateMessage(position);
                }else if(v.getId() == R.id.iv_avatar){
                    presenter.onAvatarClick(position);
                }else if(v.getId() == R.id.rl_immediate_invitation){
                    presenter.onImmediateInvitation(position);
                }else if(v.getId() == R.id.iv_follow){
                    presenter.follow(position);
                }

            }

        }
    }


}
