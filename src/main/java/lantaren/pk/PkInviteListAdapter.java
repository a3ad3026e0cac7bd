/*
 * Binds the PK invite tab: each row shows one room from the presenter's invites list, with avatar,
 * name, user count and an invite button. A tap on the button goes through a debounced listener to
 * startFight. Data is read from the presenter on every bind, so refresh must follow any change the
 * presenter makes.
 */
package lantaren.pk;

import app.presenter.ImageLoader;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

import android.view.View;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.VoiceRoomInvite;
import com.module.lantaren.R;

public class PkInviteListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public PkInvitePresenter presenter;
    public ImageLoader imageLoader;

    public PkInviteListAdapter(PkInvitePresenter presenter) {
        this.presenter = presenter;
        this.imageLoader = new ImageLoader();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_lantaren_pk_invite_list;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // The listener keeps the holder, not a position, so a click always resolves to the row the
        // holder shows now.
        InviteClickListener listener = new InviteClickListener(holder);
        holder.setClickListenerOptional(R.id.tv_invite, listener, false);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // Live list from the presenter; its size changes as soon as a page callback adds rows.
        return presenter.getInvites().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        VoiceRoomInvite invite = presenter.getInvite(position);
        if (invite == null) {
            return;
        }
        holder.itemView.setTag(R.id.iv_avatar, position);
        imageLoader.displayImage(invite.getAvatar_url(), holder.getImageView(R.id.iv_avatar));
        holder.setTextIfNotNull(R.id.tv_nickname, invite.getName());
        holder.setTextIfNotNull(R.id.tv_num, String.valueOf(invite.getUser_num()));
        AnsenTextView tv_invite = (AnsenTextView) holder.getView(R.id.tv_invite);

        // The row matching currentFight shows the seconds left, read from currentFight itself; for
        // example, 9 gives "申请PK中9s". Every other row goes back to the plain label and the
        // unselected state, which recycled rows need.
        if (presenter.getCurrentFight() != null && presenter.getCurrentFight().getVoice_room_id() == invite.getVoice_room_id()) {
            tv_invite.setText(String.format("申请PK中%ds", presenter.getCurrentFight().getDuration()));
            tv_invite.setSelected(true);      // 设置pk选中态
        } else {
            tv_invite.setText("邀请PK");
            tv_invite.setSelected(false);
        }
        holder.itemView.setTag(holder);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public class InviteClickListener extends DebouncedClickListener {
        public BaseViewHolder holder;

        public InviteClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            // 获取当前item position
            int position = holder.getAdapterPosition();
            // A detached holder gives -1; getInvite returns null for it, so startFight stops
            // there.
            if (v.getId() == R.id.tv_invite) {
                presenter.startFight(position);
            }
        }
    }
}
