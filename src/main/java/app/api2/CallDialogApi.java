/*
 * Declares the calling, speed-dating, call-record and report requests. Every method returns void
 * and reports its result only through the RequestDataCallback it takes as its last parameter, so
 * callers must act on results inside that callback.
 */
package app.api2;

import app.user.form.CallContextHolder;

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

public interface CallDialogApi {

    void closeDialog(String dialogId, String reason, RequestDataCallback<Close> requestDataCallback);

    void getAgoraDialog(String userId, RequestDataCallback<AgoraDialog> requestDataCallback);

    void getSpeedDating(String id, RequestDataCallback<SpeedDating> requestDataCallback);

    void getTopicList(RequestDataCallback<Topic> requestDataCallback);

    void getBaseStatus(String id, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Overloaded: a call with two Strings and a callback resolves to this form, one with three
     * Strings to the typed one.
     */
    void getSpeedDatingByIds(String firstId, String secondId, RequestDataCallback<SpeedDating> requestDataCallback);

    /** As getSpeedDatingByIds; with no secondId the match is a user waiting for a call of type (audio, video). */
    void getSpeedDatingByIds(String firstId, String secondId, String type, RequestDataCallback<SpeedDating> requestDataCallback);

    /**
     * Same parameter types as the two-argument getSpeedDatingByIds, so only the name separates the
     * two.
     */
    void getSpeedDatingByPair(String firstId, String secondId, RequestDataCallback<SpeedDating> requestDataCallback);

    void loadCallRecords(CallRecordListP callRecordListP, RequestDataCallback<CallRecordListP> requestDataCallback);

    void getThrowBallInfo(String id, RequestDataCallback<ThrowBallDialogInfo> requestDataCallback);

    void call(AgoraDialog agoraDialog, RequestDataCallback<AgoraDialog> requestDataCallback);

    void getAgoraDialogByKey(String key, String type, RequestDataCallback<AgoraDialog> requestDataCallback);

    /**
     * status is the only int; the three Strings go channel, userId, type, and swapping any of them
     * compiles.
     */
    void sendCallBase(String channel, String userId, String type, int status, RequestDataCallback<BaseProtocol> requestDataCallback);

    void getCommentOptions(String userId, RequestDataCallback<CommentOptionListP> requestDataCallback);

    /**
     * Six Strings before the callback in the order userId, type, content, images, channel, extra;
     * all share one type, so misordering compiles without error.
     */
    void submitReport(String userId, String type, String content, String images, String channel, String extra, RequestDataCallback<GeneralResultP> requestDataCallback);

    /**
     * Sends one CallContextHolder object rather than separate fields.
     */
    void sendCallContext(CallContextHolder callContext, RequestDataCallback<BaseProtocol> requestDataCallback);

    void getReportHeart(String channel, RequestDataCallback<ReportHeart> requestDataCallback);
}
