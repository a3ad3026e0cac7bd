/*
 * Binds call records from the presenter into list rows: time, a formatted duration, tip, the other
 * party's avatar and nickname, and an outgoing or incoming icon. Item count and row data both come
 * from the presenter's records list. Taps on a row or on its avatar go through one debounced
 * listener, which reads the position stored as a view tag and hands it back to the presenter.
 */
package app.callrecord;

import android.content.Context;
import android.view.View;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.CallRecord;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.draviria.callrecord.R;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

public class CallRecordAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public CallRecordPresenter  presenter;
    public Context context;

    public DebouncedClickListener onItemClickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The position is read from the tag keyed by the tapped view's own id; the avatar id
            // sends it to onAvatarClick, every other view to onRecordClick.
            int position = (int) v.getTag(v.getId());
            if (v.getId() == R.id.iv_avatar) {
                presenter.onAvatarClick(position);
            } else {
                presenter.onRecordClick(position);
            }
        }
    };

    //创建adapter，配置adapter
    public CallRecordAdapter(Context context, CallRecordPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_call_record;
    }

    @Override
    public int getItemCount() {
        return presenter.getRecords().size();
    }

    //块绑定数据（匹配数据，绑定布局
    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        CallRecord record = presenter.getRecord(position);
        if (null == record) return;
        // 通话详情
        holder.setTextIfNotNull(R.id.tv_time, BaseUtil.getTime(record.getCreated_at() * 1000L, "MM-dd HH:mm:ss"));
        // Durations pick one of three formats: under 60 as seconds; 60 to 3599 as minutes and
        // seconds, for example 125 gives 2 and 5; 3600 and up as hours and minutes, for example
        // 3725 gives 1 and 2 with the seconds dropped.
        if (record.getDuration() < 60) {
            holder.setTextIfNotNull(R.id.tv_call_duration_minute, context.getString(R.string.call_duration_second, record.getDuration()));
        } else if (record.getDuration() >= 60 && record.getDuration() < 60 * 60) {
            long min = record.getDuration() / 60;
            long sec = record.getDuration() % 60;
            holder.setTextIfNotNull(R.id.tv_call_duration_minute, context.getString(R.string.call_duration_minute, min, sec));
        } else {
            long hour = record.getDuration() / 3600;
            long min = (record.getDuration() - hour * 3600) / 60;
            holder.setTextIfNotNull(R.id.tv_call_duration_minute, context.getString(R.string.call_duration_hour, hour, min));
        }
        AnsenTextView textView = holder.getView(R.id.tv_call_duration_minute);
        // Selected is set for video calls and cleared otherwise; both branches matter because row
        // holders are reused.
        if (record.isVideo()) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }

        holder.setText(R.id.tv_expenditure_diamonds, record.getTip());

        //通话人信息
        User user = record.getSender();
        // The row shows the party that isn't the current user: the sender, unless the sender is
        // the current user, then the receiver.
        if (user.getId() == presenter.getCurrentUser().getId()) {
            user = record.getReceiver();
        }
        holder.setImageUrlFallback(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setTextIfNotNull(R.id.tv_nickname, user.getNickname());
        // 发送方是当前用户为呼出，否则为呼入
        if (record.getSender().getId() == presenter.getCurrentUser().getId()) {
            holder.setImageResource(R.id.iv_call, R.mipmap.icon_call_record_out);
        } else {
            holder.setImageResource(R.id.iv_call, R.mipmap.icon_call_record_in);
        }
        // Both the row and the avatar carry the position, so the shared listener knows which
        // record was tapped.
        holder.setItemClickListener(onItemClickListener, position);
        holder.setTagAndClickListener(R.id.iv_avatar, onItemClickListener, position);
    }
}
