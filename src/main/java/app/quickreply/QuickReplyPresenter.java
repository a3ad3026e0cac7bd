/*
 * Holds the quick reply list for the screen and talks to TaskApi. loadReplies fetches audio
 * replies into replies through replyListCallback, and update and delete send requests and report
 * back through QuickReplyView. The adapter reads the list through getReplies and getReply and
 * forwards remark and delete taps here. Those taps only ask the view for a detail or a
 * confirmation; delete is the step that removes the reply and reloads.
 */
package app.quickreply;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.QuickReplyListP;
import com.app.model.protocol.bean.QuickReply;

import app.api2.AppServices;
import app.api2.TaskApi;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for quick reply operations
 */
public class QuickReplyPresenter extends BasePresenter {

    public QuickReplyView view;
    public TaskApi api;
    public List<QuickReply> replies;
    public QuickReplyListP replyListData;


    public QuickReplyPresenter(QuickReplyView view) {
        this.view = view;
        this.api = AppServices.getTaskApi();
        this.replies = new ArrayList<>();
        this.replyListData = new QuickReplyListP();
    }


    @Override
    public BaseView getView() {
        return view;
    }

    public QuickReplyListP getReplyList() {
        return replyListData;
    }

    public void onRemarkClick(QuickReply reply) {
        view.showReplyDetail(reply);
    }

    public void onDeleteClick(int id, int position) {
        view.confirmDelete(id, position);
    }

    public void updateReply(int replyId, String remark) {
        api.updateQuickReply(String.valueOf(replyId), remark, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                // Success and failure messages both come from getError_reason and are shown only
                // when checkResult accepts the response.
                if (checkResult(protocol, true)) {
                    if (protocol.isSuccess()) {
                        view.onUpdateSuccess(protocol.getError_reason());
                    } else {
                        view.showToast(protocol.getError_reason());
                    }
                }
            }
        });
    }

    public QuickReply getReply(int viewType) {
        // Guards lookups by bind position: with three replies, positions 0 to 2 return a reply,
        // while 3 or -1 return null.
        if (viewType >= replies.size() || viewType < 0) {
            return null;
        }
        return replies.get(viewType);
    }

    public void delete(int replyId, int position) {
        // The reply is captured before the request, so the same object is removed from the list
        // when the response arrives.
        final QuickReply reply = getReply(position);
        api.deleteQuickReply(String.valueOf(replyId), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                if (checkResult(protocol, true)){
                    if (protocol.isSuccess()){
                        replies.remove(reply);
                        view.showEmpty(replies.isEmpty());
                        // After the local removal the list is reloaded from the server;
                        // loadReplies nulls the stored list, so the callback clears replies before
                        // refilling.
                        loadReplies();
                    }
                    view.showToast(protocol.getError_reason());
                }
            }
        });
    }


    public List<QuickReply> getReplies() {
        return replies;
    }


    public RequestDataCallback<QuickReplyListP> replyListCallback = new RequestDataCallback<QuickReplyListP>(false, true, this) {
        @Override
        public void dataCallback(QuickReplyListP data) {
            view.requestDataFinish();
            if (!checkResult(data, true)) {
                return;
            }
            if (data.isSuccess()) {
                // A null stored list, set by loadReplies, marks a fresh load, so old entries are
                // cleared; otherwise new entries are appended to the existing ones.
                if (replyListData.getQuick_replies() == null) {
                    replies.clear();
                }
                replyListData = data;
                if (data.getQuick_replies() != null){
                    replies.addAll(data.getQuick_replies());
                }
                view.showEmpty(replies.isEmpty());
            } else {
                view.showToast(data.getError_reason());
            }
        }
    };

    public void loadReplies() {
        replyListData.setQuick_replies(null);
        api.getQuickReplies("audio", replyListCallback);
    }
}
