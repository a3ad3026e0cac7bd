package chatlist;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.bean.PurviewNotify;

import app.core.listener.BaseView;

/**
 * The chat list as its presenter sees it.
 */
public interface ApiHandle extends BaseView {

    /** The list changed: it shows again, or says it is empty. */
    void showEmpty(boolean isEmpty);

    /** Asks whether to delete the chat. */
    void showDeleteDialog(ChatListDM chat);

    /** The chat at position was tapped. */
    void onItemClick(int position);

    /** The notice asking for a permission the chats need; an empty title: none. */
    void showNotice(PurviewNotify purviewNotify);
}
