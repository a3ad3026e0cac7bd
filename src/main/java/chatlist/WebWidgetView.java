/*
 * Binds the WebPresenter's chats to rows. The row count and each row's data are read from the
 * presenter's chats list at bind time. Taps and long presses report to the presenter's ApiHandle
 * view by position, which each listener reads from the view's tag keyed by its own id. reset makes
 * the presenter re-read the records, then redraws every row.
 */
package chatlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.model.dao.bean.ChatListDM;
import com.app.util.BaseUtil;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;
import t.m.chatauthlist.R;

/**
 * The rows of the chat list: the partner's avatar, who it is, the last message, the unread count;
 * a tap opens the chat, a long press asks to delete it.
 */
public class WebWidgetView extends BaseRecyclerAdapter<BaseViewHolder> {
    private final WebPresenter presenter;
    private final ApiHandle view;

    public WebWidgetView(Context context, WebPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        // WebPresenter is only built with an ApiHandle, so this cast holds.
        this.view = (ApiHandle) presenter.getView();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_chat_list_auth;
    }

    @Override
    public int getItemCount() {
        // Without a presenter, the list shows no rows.
        return presenter == null ? 0 : presenter.getChats().size();
    }

    /** Forgets the rows' bound state before the list is drawn anew from the records. */
    public void reset() {
        // reload keeps as many rows as are shown, with PAGE_SIZE as the minimum. For example, with
        // 45 rows shown it re-reads 45, so a reset does not shrink a list scrolled past its first
        // page.
        presenter.reload();
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        ChatListDM chat = presenter.getChatAt(position);
        // getChatAt returns null for a position outside the list; the row is then left as it was.
        if (chat == null) {
            return;
        }
        holder.setImageUrlFallback(R.id.iv_avatar, chat.getAvatar_url(), BaseUtil.getDefaultAvatar(chat.getSex()));
        // Without a nickname, the row shows a formatted string with the user id, worded for a
        // family or a user.
        holder.setText(R.id.tv_nickname, !TextUtils.isEmpty(chat.getNickname()) ? chat.getNickname() : holder.itemView.getContext().getString(
                chat.isFamily() ? R.string.chat_list_family : R.string.chat_list_user, chat.getUserId()));
        holder.setText(R.id.tv_content, chat.getContent());
        holder.setText(R.id.tv_unread, String.valueOf(chat.getUnReadCount()));
        // The badge is hidden at zero unread, though its text is still set.
        holder.setVisibilityRaw(R.id.tv_unread, chat.getUnReadCount() > 0 ? View.VISIBLE : View.GONE);
        holder.setItemClickListener(clickListener, position);
        holder.itemView.setOnLongClickListener(v -> {
            // The position is read from the tag at press time rather than captured at bind time,
            // so it follows the row's current binding.
            view.showDeleteDialog(presenter.getChatAt((int) v.getTag(v.getId())));
            return true;
        });
    }

    /**
     * A single debounced listener serves every row; the position comes from the tapped view's tag.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            view.onItemClick((int) v.getTag(v.getId()));
        }
    };
}
