/*
 * Fills three fixed PK contribution slots from an optional user list and tints the score text and
 * avatar frame red or blue by side. Each view holder gets one debounced click handler when it is
 * created. On a tap, that handler looks up the holder's current position and hands the user,
 * possibly null, and the showContribution flag to the registered listener. setUsers replaces the
 * list and refreshes; setRed does not refresh by itself.
 */
package lantaren.adapter;

import app.presenter.ImageLoader;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.ui.DebouncedClickListener;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.module.lantaren.R;

import java.util.List;

public class PkContributionAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public boolean showContribution = false;
    public boolean isRed = false;

    public List<User> users;
    public ImageLoader imageLoader = null;


    public PkContributionAdapter(boolean showContribution) {
        this.imageLoader = new ImageLoader(-1);
        this.showContribution = showContribution;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_voice_room_pk_contribution;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        ContributionItemClick listener = new ContributionItemClick(holder);
        holder.itemView.setOnClickListener(listener);
        // The same handler is set on the row and on its container view, so a tap on either reaches
        // it.
        holder.setClickListener(R.id.container, listener);
    }

    public void setRed(boolean red) {
        isRed = red;
    }

    @Override
    public int getItemCount() {
        // Always three rows; positions past the end of the list render as empty slots.
        return 3;
    }

    public void setClickListener(ContributionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ContributionClickListener clickListener;


    public class ContributionItemClick extends DebouncedClickListener {
        public BaseViewHolder holder;

        public ContributionItemClick(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View view) {
            // The position is read at tap time, so a holder rebound to another row reports the new
            // row; an unbound holder gives a negative position, which getUser turns into null.
            int position = holder.getAdapterPosition();
            User user = getUser(position);
            if (clickListener != null)
                clickListener.onItemClick(view, user, showContribution);
        }
    }

    /**
     * 榜单贡献item 点击事件
     */
    public interface ContributionClickListener {
        void onItemClick(View view, User user, boolean isShowScore);

    }



    public final User getUser(int i) {
        if (users == null)
            return null;
        // Bounds check: with two users, index 2 or -1 returns null instead of throwing.
        if (i < 0 || i > users.size() - 1)
            return null;
        return users.get(i);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {

        User user = getUser(position);
        holder.itemView.setTag(holder);
        AnsenTextView tvScore = holder.getView(R.id.tv_contribution_num);
        if (isRed) {
            tvScore.setStartColor(0xffd81d8b);
            tvScore.setEndColor(0xffd81d8b);
        } else {
            tvScore.setStartColor(0xff1d59b2);
            tvScore.setEndColor(0xff1d59b2);
        }

        int resId = isRed ? R.mipmap.icon_voice_room_pk_red_contribution_avatar : R.mipmap.icon_voice_room_pk_blue_contribution_avatar;
        tvScore.Df0();
        ImageView imgAvatar = holder.getImageView(R.id.iv_pk_contribution_avatar);
        // The frame is set before the null check, so empty slots still show the side's frame.
        imgAvatar.setBackgroundResource(resId);
        // Empty slots reset the text, image and MVP icon because a recycled holder may still show
        // a previous user.
        if (user == null) {
            tvScore.setText("0");
            imgAvatar.setImageDrawable(null);
            holder.setVisibilityRaw(R.id.iv_mvp, View.INVISIBLE);
            return;
        }
        tvScore.setText(TextUtils.isEmpty(user.getScore_text()) ? "0" : user.getScore_text());
        imageLoader.loadImage(user.getAvatar_url(), imgAvatar, -1);

    }


    public void setUsers(List<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }
}
