/*
 * Shows a row of top-ranked online users from a room rank and always lays out at least three
 * slots, so the podium stays full even with fewer users. Slots without a user hide the avatar but
 * keep its space. The first three slots carry gold, silver and bronze badges, and a tap on any
 * slot triggers the callback's extra action. Data is swapped in with update, which does not
 * refresh the list by itself.
 */
package lantaren.adapter;

import app.ui.DebouncedClickListener;

import android.view.View;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import com.app.model.protocol.bean.RoomRank;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.module.lantaren.R;
import com.module.voiceroom.newviews.LantaRenTopView;

public class LantaRenTopOnlineAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public RoomRank roomRank;
    public LantaRenTopView.LantaRenTopCallBack listener;

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_lantaren_top_online_kiwi;
    }

    @Override
    public int getItemCount() {
        // Example: a null rank or null users gives 3, two users gives 3, and five users gives 5.
        return roomRank == null || roomRank.getUsers() == null ? 3 : Math.max(roomRank.getUsers().size(), 3);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        User user = null;
        if (roomRank != null && roomRank.getUsers() != null
                && position < roomRank.getUsers().size()) {
            user = roomRank.getUsers().get(position);
        }
        if (user != null) {
            holder.setVisibilityRaw(R.id.iv_online_avatar, View.VISIBLE);
            holder.setImageUrlFallback(R.id.iv_online_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space in the layout.
            holder.setVisibilityRaw(R.id.iv_online_avatar, View.INVISIBLE);
        }

        if (position == 0) {
            holder.setVisibilityRaw(R.id.iv_topthree_level, View.VISIBLE);
            holder.setResourceImage(R.id.iv_topthree_level, R.mipmap.icon_lantaren_top_gold);
        } else if (position == 1) {
            holder.setVisibilityRaw(R.id.iv_topthree_level, View.VISIBLE);
            holder.setResourceImage(R.id.iv_topthree_level, R.mipmap.icon_lantaren_top_silver);
        } else if (position == 2) {
            holder.setVisibilityRaw(R.id.iv_topthree_level, View.VISIBLE);
            holder.setResourceImage(R.id.iv_topthree_level, R.mipmap.icon_lantaren_top_bronze);
        } else {
            // Slots from the fourth on drop the badge entirely with GONE.
            holder.setVisibilityRaw(R.id.iv_topthree_level, View.GONE);
        }
        // The same debounced listener serves every slot; the position is passed along, but the
        // callback receives no user.
        holder.setItemClickListener(clickListener, position);

    }


    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View view) {
            int pos = (int) view.getTag(view.getId());
            if (listener != null)
                listener.onExtraAction();
        }
    };

    public void setListener(LantaRenTopView.LantaRenTopCallBack listener) {
        this.listener = listener;
    }

    public void update(RoomRank roomRank) {
        this.roomRank = roomRank;
    }
}
