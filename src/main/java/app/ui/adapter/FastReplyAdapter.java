/*
 * Shows recent chats as quick-reply items, each with an avatar and one of three badges: a
 * red-packet icon, a gift icon or an unread count. A tap finds the item from the position tagged
 * on the view. It passes that item to replyListener if one is set, and otherwise opens the chat
 * with that user through the session holder. setMessages only swaps the list reference, so callers
 * must trigger a refresh afterwards.
 */
package app.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.api2.AppServices;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ExtInfo;
import com.app.util.BaseUtil;
import com.bravatro.kiwi.R;
import com.bravatro.kiwi.view.FastReplyListView;

import java.util.ArrayList;
import java.util.List;

public class FastReplyAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    @NonNull
    public List<ChatListDM> messages = new ArrayList<>();
    public FastReplyListView.ReplyListener replyListener;

    public FastReplyAdapter(@NonNull List<ChatListDM> messages){
        this.messages = messages;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_fast_reply;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void setMessages(@NonNull List<ChatListDM> messages){
        this.messages = messages;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        ChatListDM entity = messages.get(position);
        if (entity == null) {
            return;
        }
        holder.setImageUrlWithPlaceholder(R.id.iv_avatar, entity.getAvatar_url(), BaseUtil.getDefaultAvatar(entity.getSex()));

        // Both badges are hidden first so a recycled holder never keeps the previous item's badge;
        // the chosen branch then reveals one.
        holder.setVisibilityRaw(R.id.tv_unread_count, View.INVISIBLE);
        holder.setVisibilityRaw(R.id.iv_image, View.INVISIBLE);

        ExtInfo info = entity.getExtInfo();
        // Red packets and reward money are tested first, so an item that is also a gift shows only
        // the red icon.
        if (entity.isRedPacket() || (info != null && info.getShowRedPacket() == 1)
                || entity.isRewardMoney()) {
            holder.setVisibilityRaw(R.id.iv_image, View.VISIBLE);
            holder.setResourceImage(R.id.iv_image, R.mipmap.icon_fast_reply_red);
        } else if (entity.isGift() || entity.isTextGift() || entity.isTextGiftCupid()) {
            holder.setVisibilityRaw(R.id.iv_image, View.VISIBLE);
            holder.setResourceImage(R.id.iv_image, R.mipmap.icon_fast_reply_gift);
        } else {
            holder.setVisibilityRaw(R.id.tv_unread_count, View.VISIBLE);
            String str = String.valueOf(entity.getUnReadCount());
            // Counts above 9 collapse: 12 shows "9+", 3 shows "3" and 0 shows "0".
            holder.setTextIfNotNull(R.id.tv_unread_count, entity.getUnReadCount() > 9 ? "9+" : str);
        }
        holder.setItemClickListener(itemClickListener, position);
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // The position is read from the tag stored under the view's own id. A missing tag
                // or a position past the end of the list throws and is caught below, so that tap
                // is dropped.
                ChatListDM entity = messages.get((int) v.getTag(v.getId()));
                if (entity != null) {
                    if (replyListener != null) {
                        replyListener.onReply(entity);
                    } else {
                        AppServices.getSessionHolder().openChat(entity.getUserId());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void setReplyListener(FastReplyListView.ReplyListener l) {
        this.replyListener = l;
    }
}
