/*
 * Screen callbacks the presenter drives: the empty state, a reply's detail, update success, and
 * confirming a delete by id and position.
 */
package app.quickreply;

import com.app.model.protocol.bean.QuickReply;

import app.core.listener.BaseView;

/**
 * Interface for quick reply view operations
 */
public interface QuickReplyView extends BaseView{

    void showEmpty(boolean b);

    void showReplyDetail(com.app.model.protocol.bean.QuickReply reply);

    void onUpdateSuccess(String message);

    void confirmDelete(int replyId, int position);
}
