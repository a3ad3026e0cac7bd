/*
 * Declares asynchronous calls that list, update and delete quick replies; each call hands its
 * outcome to the given callback instead of returning it.
 */
package app.api2;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.QuickReplyListP;

/**
 * The signed-in user's quick replies (AppServices.getTaskApi()).
 */
public interface TaskApi {

    void getQuickReplies(String type, RequestDataCallback<QuickReplyListP> requestDataCallback);

    void updateQuickReply(String id, String remark, RequestDataCallback<BaseProtocol> requestDataCallback);

    void deleteQuickReply(String id, RequestDataCallback<BaseProtocol> requestDataCallback);
}
