/*
 * Binds the PK history tab: each row shows one past match from the presenter's histories list,
 * with its result icon, avatar, name, time and an invite button. The adapter keeps no data of its
 * own; the count and every row are read from PkInvitePresenter on each call, and the button's
 * label and colors come from the presenter's room cache and current fight. So refresh must run
 * after the presenter changes any of those. Taps on the button go through a debounced listener to
 * startFightFromHistory.
 */
package lantaren.pk;

import app.presenter.ImageLoader;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

import android.view.View;

import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.VoiceRoomInvite;
import com.app.util.MLog;
import com.module.lantaren.R;

public class PkHistoryListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * Source of every row and of the current-fight state read during binding.
     */
    public PkInvitePresenter presenter;
    public ImageLoader imageLoader;
    public PkHistoryListAdapter(PkInvitePresenter presenter) {
        this.presenter = presenter;
        this.imageLoader = new ImageLoader();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_lantaren_pk_history;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // One listener per holder, made once. It reads the holder's adapter position at click
        // time, so a recycled holder reports the row it shows now. The row view gets the same
        // listener, but onNormalClick acts only on the tv_invite id.
        HistoryClickListener listener = new HistoryClickListener(holder);
        holder.setClickListenerOptional(R.id.tv_invite, listener, false);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // Reads the presenter's live list, so the count changes as soon as a callback adds or
        // clears histories.
        return presenter.getHistories2().size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // getHistory returns null for an out-of-range position, and the row then keeps whatever it
        // showed before.
        VoiceRoomInvite history = presenter.getHistory(position);
        if (history == null) {
            return;
        }
        holder.itemView.setTag(R.id.iv_avatar, position);
        holder.itemView.setTag(holder);
        // A result of 0 selects the _lose icon, 1 the _win icon, and any other value the _tie
        // icon.
        if (history.getResult() == 0) {
            holder.setImageResource(R.id.iv_pk_result, R.mipmap.icon_lantaren_pk_history_lose);
        } else if(history.getResult() == 1) {
            holder.setImageResource(R.id.iv_pk_result, R.mipmap.icon_lantaren_pk_history_win);
        } else {
            holder.setImageResource(R.id.iv_pk_result, R.mipmap.icon_lantaren_pk_history_tie);
        }
        imageLoader.displayImage(history.getAvatar_url(), holder.getImageView(R.id.iv_avatar));
        holder.setTextIfNotNull(R.id.tv_nickname, history.getName());
        holder.setTextIfNotNull(R.id.tv_time, history.getCreated_at_text());

        AnsenTextView tv_invite = (AnsenTextView) holder.getView(R.id.tv_invite);
        // 从缓存中获取该房间实时更新的数据
        VoiceRoomInvite invite = presenter.getCachedInvite(history.getVoice_room_id());
        if(position==0){
            MLog.d("PKInviteListAdapter 0", " getDuration "+invite.getDuration());
        } else if(position==1){
            MLog.d("PKInviteListAdapter 1", " getDuration "+invite.getDuration());
            MLog.d("PKInviteListAdapter", "------------------------------------");
        }

        // The cached entry for the room currently being invited is the presenter's currentFight
        // object itself, so its duration drops each second. For example, 12 left gives "申请PK中12s"
        // with style 0.
        if (presenter.getCurrentFight() != null && presenter.getCurrentFight().getVoice_room_id() == invite.getVoice_room_id()) {
            tv_invite.setText(String.format("申请PK中%ds", invite.getDuration()));
            applyButtonStyle(holder, 0);
        } else {
            // Both branches show the same label; voice_room_status 0 picks style 1 and any other
            // status picks style 2.
            if (history.getVoice_room_status()==0) {
                tv_invite.setText("邀请PK");
                applyButtonStyle(holder, 1);
            }else{
                tv_invite.setText("邀请PK");
                applyButtonStyle(holder, 2);
            }
        }
    }

    /**
     * Every branch writes all five color values, so a recycled row never keeps colors from its
     * previous binding. The two trailing calls run after every branch.
     */
    public final void applyButtonStyle(BaseViewHolder holder, int state) {
        AnsenRelativeLayout rl_invite = (AnsenRelativeLayout) holder.getView(R.id.rl_invite);
        AnsenTextView tv_invite = (AnsenTextView) holder.getView(R.id.tv_invite);

        if (state == 0) { // 申请PK中
            rl_invite.setStartColor(0xffff792e);    // 外层渐变色
            rl_invite.setEndColor(0xffec0f8c);
            tv_invite.setStartColor(0xffffffff);      // 按钮渐变色
            tv_invite.setEndColor(0xffffffff);
            tv_invite.setTextColor(0xffff792e);    // 文字色
        } else if (state == 1) { // 对方已关闭语音房
            rl_invite.setStartColor(0xffd8d8d8);    // 外层渐变色
            rl_invite.setEndColor(0xffd8d8d8);
            tv_invite.setStartColor(0xffd8d8d8);      // 按钮渐变色
            tv_invite.setEndColor(0xffd8d8d8);
            tv_invite.setTextColor(0xffffffff);    // 文字色
        } else {
            rl_invite.setStartColor(0xffff792e);    // 外层渐变色
            rl_invite.setEndColor(0xffec0f8c);
            tv_invite.setStartColor(0x1000000);      // 按钮渐变色
            tv_invite.setEndColor(0x1000000);
            tv_invite.setTextColor(0xffffffff);    // 文字色
        }
        rl_invite.Df0();
        tv_invite.Df0();
    }

    public class HistoryClickListener extends DebouncedClickListener {
        public BaseViewHolder holder;

        public HistoryClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            // 获取当前item position
            int position = holder.getAdapterPosition();
            // A tap on the row itself reaches here too, but only the invite button starts a fight.
            if (v.getId() == R.id.tv_invite) {
                presenter.startFightFromHistory(position);
            }
        }
    }
}
