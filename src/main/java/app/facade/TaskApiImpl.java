package app.facade;

import static app.facade.ApiRequests.params;
import static app.facade.ApiRequests.url;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.QuickReplyListP;

import app.api2.TaskApi;

/**
 * The signed-in user's quick replies. A successful change answers its message in error_reason.
 */
public class TaskApiImpl implements TaskApi {

    /**
     * The quick replies of one type ("audio" for the recorded ones).
     */
    @Override
    public void getQuickReplies(String type, RequestDataCallback<QuickReplyListP> callback) {
        HTTPCaller.Instance().get(QuickReplyListP.class, url("/api/quick_replies", "type", type), callback);
    }

    /**
     * Gives the quick reply a new remark.
     */
    @Override
    public void updateQuickReply(String id, String remark, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/quick_replies/update"), params("id", id, "remark", remark), callback);
    }

    @Override
    public void deleteQuickReply(String id, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/quick_replies/delete"), params("id", id), callback);
    }
}
