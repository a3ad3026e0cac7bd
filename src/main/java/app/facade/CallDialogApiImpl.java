package app.facade;

import static app.facade.ApiRequests.paramsWithValues;
import static app.facade.ApiRequests.url;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.CommentOptionListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.protocol.bean.SpeedDating;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.model.protocol.bean.Topic;

import app.api2.CallDialogApi;
import app.user.form.CallContextHolder;


/**
 * Calls ("dialogs") between two users and speed datings. A call is checked, placed, accepted or
 * rejected by the receiver, kept alive (and billed) by heartbeats and closed; each one stays in
 * the user's call records.
 */
public class CallDialogApiImpl implements CallDialogApi {

    /** Ends the call; reason "timeout" when it rang out. */
    @Override
    public void closeDialog(String dialogId, String reason, RequestDataCallback<Close> requestDataCallback) {
        HTTPCaller.Instance().post(Close.class, url("/api/dialogs/close"), paramsWithValues("id", dialogId, "reason", reason),
                requestDataCallback);
    }

    /** The call going on between the user and userId. */
    @Override
    public void getAgoraDialog(String userId, RequestDataCallback<AgoraDialog> requestDataCallback) {
        HTTPCaller.Instance().get(AgoraDialog.class, url("/api/dialogs/current", "user_id", userId), requestDataCallback);
    }

    @Override
    public void getSpeedDating(String id, RequestDataCallback<SpeedDating> requestDataCallback) {
        HTTPCaller.Instance().get(SpeedDating.class, url("/api/speed_datings/detail", "id", id), requestDataCallback);
    }

    /** A topic to talk about, a different one each time. */
    @Override
    public void getTopicList(RequestDataCallback<Topic> requestDataCallback) {
        HTTPCaller.Instance().get(Topic.class, url("/api/dialogs/topic"), requestDataCallback);
    }

    /** Succeeds while the call id still rings or talks. */
    @Override
    public void getBaseStatus(String id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        HTTPCaller.Instance().get(BaseProtocol.class, url("/api/dialogs/status", "id", id), requestDataCallback);
    }

    /** Asks for a speed dating of firstId (the user) with secondId; an open one is answered again. */
    @Override
    public void getSpeedDatingByIds(String firstId, String secondId, RequestDataCallback<SpeedDating> requestDataCallback) {
        getSpeedDatingByIds(firstId, secondId, "", requestDataCallback);
    }

    @Override
    public void getSpeedDatingByIds(String firstId, String secondId, String type, RequestDataCallback<SpeedDating> requestDataCallback) {
        HTTPCaller.Instance().post(SpeedDating.class, url("/api/speed_datings/create"),
                paramsWithValues("sender_id", firstId, "receiver_id", secondId, "type", type), requestDataCallback);
    }

    /** The latest speed dating that firstId asked of secondId. */
    @Override
    public void getSpeedDatingByPair(String firstId, String secondId, RequestDataCallback<SpeedDating> requestDataCallback) {
        HTTPCaller.Instance().get(SpeedDating.class, url("/api/speed_datings/pair", "sender_id", firstId,
                "receiver_id", secondId), requestDataCallback);
    }

    /** The page after the last one that came back, or the first when it holds no records. */
    @Override
    public void loadCallRecords(CallRecordListP callRecordListP, RequestDataCallback<CallRecordListP> requestDataCallback) {
        int page = callRecordListP != null && callRecordListP.getDialogs() != null && !callRecordListP.getDialogs().isEmpty()
                && callRecordListP.getCurrent_page() > 0
                ? callRecordListP.getCurrent_page() + 1 : 1;
        HTTPCaller.Instance().get(CallRecordListP.class, url("/api/dialogs/records", "page", String.valueOf(page)),
                requestDataCallback);
    }

    /** What the throw-ball dialog shows for call id. */
    @Override
    public void getThrowBallInfo(String id, RequestDataCallback<ThrowBallDialogInfo> requestDataCallback) {
        HTTPCaller.Instance().get(ThrowBallDialogInfo.class, url("/api/dialogs/throw_ball", "id", id), requestDataCallback);
    }

    /** Places the call to the dialog's receiver; the answer is the call as it rings. */
    @Override
    public void call(AgoraDialog agoraDialog, RequestDataCallback<AgoraDialog> requestDataCallback) {
        String receiverId = agoraDialog.getReceiver() == null ? null : String.valueOf(agoraDialog.getReceiver().getId());
        HTTPCaller.Instance().post(AgoraDialog.class, url("/api/dialogs/create"), paramsWithValues("user_id", receiverId,
                "type", agoraDialog.getType(), "child_type", agoraDialog.getChildType(), "fr", agoraDialog.getFr(),
                "call_from", agoraDialog.getCall_from()), requestDataCallback);
    }

    /** The receiver's answer to call key: type is "accept" or "reject". */
    @Override
    public void getAgoraDialogByKey(String key, String type, RequestDataCallback<AgoraDialog> requestDataCallback) {
        HTTPCaller.Instance().post(AgoraDialog.class, url("/api/dialogs/response"), paramsWithValues("id", key, "action", type),
                requestDataCallback);
    }

    /** userId's audio or video (type) in the call's channel went on (status 1) or off (0). */
    @Override
    public void sendCallBase(String channel, String userId, String type, int status, RequestDataCallback<BaseProtocol> requestDataCallback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/dialogs/media_status"), paramsWithValues("channel_no", channel,
                "user_id", userId, "type", type, "status", String.valueOf(status)), requestDataCallback);
    }

    @Override
    public void getCommentOptions(String userId, RequestDataCallback<CommentOptionListP> requestDataCallback) {
        HTTPCaller.Instance().get(CommentOptionListP.class, url("/api/dialogs/comment_options", "user_id", userId),
                requestDataCallback);
    }

    /**
     * Reports the media channel of a call: type is "in" (joined), "leave", "log" (log text) or
     * "agora_log" (the URL of an uploaded log), as CallDialogPresenter passes them.
     */
    @Override
    public void submitReport(String dialogId, String userId, String type, String channelNo, String log, String logUrl, RequestDataCallback<GeneralResultP> requestDataCallback) {
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/dialogs/channel_status"), paramsWithValues("id", dialogId,
                "user_id", userId, "type", type, "channel_no", channelNo, "log", log, "log_url", logUrl),
                requestDataCallback);
    }

    /** Asks whether the user may call callContext's user now, before the call is placed. */
    @Override
    public void sendCallContext(CallContextHolder callContext, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String userId = callContext.getUser() == null ? null : String.valueOf(callContext.getUser().getId());
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/dialogs/check"), paramsWithValues("user_id", userId,
                "type", callContext.getName(), "child_type", callContext.getTitle(), "call_from", callContext.getRemark()),
                requestDataCallback);
    }

    /** The heartbeat of call channel (its id), which bills the time talked. */
    @Override
    public void getReportHeart(String channel, RequestDataCallback<ReportHeart> requestDataCallback) {
        HTTPCaller.Instance().post(ReportHeart.class, url("/api/dialogs/heartbeat"), paramsWithValues("id", channel),
                requestDataCallback);
    }
}
