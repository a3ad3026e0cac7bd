/*
 * Drives the call window: it sends accept, reject, call and close requests through the voice API
 * and turns each answer into a view update. A heartbeat thread counts the seconds of a call,
 * reports to the server every sixth second and posts a tick to a main-thread Handler so the view
 * can show the count. callId, elapsedSeconds, pendingDialog and lastCloseCallId are shared between
 * callbacks, the heartbeat thread and the main thread. setPendingDialog must come before the
 * accept answer, and startHeartbeat before resetCall or destroy. The presenter also uploads call
 * logs and reacts to "system_guide" and "order" bus events.
 */
package app.calldialog.presenter;

import report.client.EventBus2;
import report.client.EventListener;

import player.ResourceFileCache;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.calldialog.R;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.RechargeOrder;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.protocol.bean.SystemGuide;
import com.app.model.protocol.bean.Topic;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.SPManager;

import confirm.ConfirmCallback;

import app.core.listener.BaseView;
import app.core.listener.CameraController;

import app.api2.AppServices;
import app.api2.CallDialogApi;

import app.executor.ExecutorFacade;

import app.videocall.VideoCallManager;
import app.videocall.TimeFormatter;

import audio.AudioFileLoader;

import report.ReportDialogView;

import app.presenter.BasePresenter;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

/**
 * Holds the state of one call at a time; at most one heartbeat thread is meant to run, since
 * startHeartbeat interrupts a live thread whose call id differs.
 */
public class CallDialogPresenter extends BasePresenter implements EventListener {

    /**
     * Most callbacks check this for null before use, because an answer can arrive when no window
     * is attached.
     */
    public ReportDialogView view;
    public CallDialogApi protocolApi;

    /**
     * Receives the tick messages the heartbeat thread posts; a message with what 0 refreshes the
     * shown count.
     */
    public Handler handler = null;
    public Thread heartbeatThread = null;
    /**
     * Volatile because the heartbeat loop reads it on its own thread; an empty or null value ends
     * that loop and makes reportHeartbeat do nothing.
     */
    public volatile String callId = "";
    /**
     * The heartbeat thread increments this while holding the presenter's monitor, the same monitor
     * markClosing takes.
     */
    public int elapsedSeconds = 0;
    /**
     * Set by markClosing and cleared again by closeCall.
     */
    public boolean closing;
    public int callType;
    /**
     * The dialog awaiting a small-window accept; acceptDialog merges the server's answer into it.
     */
    public AgoraDialog pendingDialog;
    /**
     * Guarded by closeLock; it records the last dialog id that was rejected, timed out or closed.
     */
    public String lastCloseCallId = "";
    public Object closeLock = new Object();
    public Object lock = new Object();

    public CallDialogPresenter(ReportDialogView callDialog) {
        super(callDialog);
        view = callDialog;
        protocolApi = AppServices.getVoiceApi();
        AppServices.getShopApi();

        // The no-argument Handler binds to the Looper of the constructing thread, so the presenter
        // must be built on the main thread for ticks to reach the view there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    pushElapsed();
                }
            }
        };

        // Both commands are delivered to onEvent.
        EventBus2.getInstance().subscribe(CallDialogPresenter.class, "system_guide", false, this);
        EventBus2.getInstance().subscribe(CallDialogPresenter.class, "order", false, this);
    }

    /** Hears the confirm dialogs shown during the call; the window sets it while it shows. */
    public ConfirmCallback confirmCallback;
    public CallSession session = new CallSession();

    /** One showing of the call window. */
    public static class CallSession {
        /**
         * Wall-clock milliseconds of the moment markShown was last called; zero until then.
         */
        public long shownAt;

        public void markShown() {
            shownAt = System.currentTimeMillis();
        }
    }

    public CallSession getSession() {
        return session;
    }

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    /** The review (audit) version of the call window. */
    public boolean isAudioLayout() {
        return AppServices.getSessionHolder().isAuditMode();
    }

    /** The size and frame rate a call's video is sent at. */
    public int getVideoWidth() {
        return 640;
    }

    public int getVideoHeight() {
        return 360;
    }

    public int getFrameRate() {
        return 15;
    }

    /**
     * A call window that came up to show a failed call closes itself once its delay is over; a
     * call that rings or talks stays.
     */
    public void autoClose(AgoraDialog dialog, boolean isFromUser) {
        // The error is toasted through the current activity rather than the view, and then the
        // window closes; any other dialog leaves the window as it is.
        if (dialog != null && dialog.isGeneralError() && view != null) {
            showToastIfActivity(dialog.getError_reason());
            view.close();
        }
    }

    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    public String getElapsedTimeText() {
        int seconds = elapsedSeconds;
        // Negative or zero counts show as zero; for example, markClosing at 4 seconds leaves -6,
        // which is formatted as 0.
        return TimeFormatter.formatDuration(seconds < 1 ? 0L : seconds);
    }

    // Rolls the elapsed time back by ten seconds and flags the call as closing
    public synchronized void markClosing() {
        // Holding the presenter's monitor keeps this decrement from interleaving with the
        // heartbeat thread's increment.
        elapsedSeconds -= 10;
        closing = true;
    }

    /**
     * Handles the small call window's accept or reject. A reject id is recorded before the
     * request, so isLastCloseCallId already matches it while the request is out.
     */
    public void handleSmallDialogResponse(final String dialogId, final String action) {
        if (action.equals("reject")) {
            setLastCloseCallId(dialogId);
        }
        MLog.r("smallDialogResponse:" + action + " " + dialogId);
        protocolApi.getAgoraDialogByKey(dialogId, action, new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(int status, AgoraDialog response) {
                MLog.r("response data callback  status=" + status + " ;iview:" + (view != null));
                // A status of -2 drops the answer silently; nothing is shown or closed.
                if (status == -2) {
                    return;
                }
                if (checkResponse(response, true)) {
                    MLog.r("response code:" + response.getError() + " " + response.getError_reason());
                    if (action.equals("accept")) {
                        MLog.d("calldebug", "smalldialog showDialog");
                        // acceptDialog does nothing unless setPendingDialog stored a dialog with
                        // this same id.
                        acceptDialog(response);
                    } else if (action.equals("reject")) {
                        getIView().showToast(response.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Full-window counterpart of handleSmallDialogResponse; on accept it shows the retry state
     * before sending, and every answer, including a failed one, is turned into a view change.
     */
    public void onResponse(final String dialogId, final String action) {
        if (action.equals("reject")) {
            setLastCloseCallId(dialogId);
        }
        MLog.r("response:" + action + " " + dialogId);
        if (view != null && action.equals("accept")) {
            view.showRetry();
        }
        protocolApi.getAgoraDialogByKey(dialogId, action, new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(int status, AgoraDialog response) {
                MLog.r("response data callback  status=" + status + " ;iview:" + (view != null));
                if (status == -2) {
                    return;
                }
                if (checkResponse(response, true)) {
                    MLog.r("response code:" + response.getError() + " " + response.getError_reason());
                    if (action.equals("accept")) {
                        if (view == null) {
                            return;
                        }
                        // An error of 0 leads to one of three views: a call shows the share view,
                        // a wait shows the report view, and anything else shows the dialog itself.
                        if (response.getError() == 0) {
                            if (response.isCall()) {
                                view.showShare(response);
                            } else if (response.isWait()) {
                                if (view != null) {
                                    view.requestDataFinish();
                                    view.showReport(response);
                                }
                                // Returns early because requestDataFinish was already called just
                                // above, so it is not called a second time.
                                return;
                            } else {
                                view.showAgoraDialog(response);
                            }
                        } else {
                            // A nonzero error shows the server's reason and closes the window.
                            view.showToast(response.getError_reason());
                            view.close();
                        }
                    } else if (action.equals("reject")) {
                        getIView().showToast(response.getError_reason());
                    }
                } else {
                    if (view == null) {
                        return;
                    }
                    // With no answer at all, only an accept shows the failure toast, but the
                    // window closes for either action. A non-null answer that checkResponse turns
                    // down leaves the window open.
                    if (response == null) {
                        MLog.r("接听访问服务器失败:" + action);
                        if (action.equals("accept")) {
                            view.showToast(R.string.get_voice_dialog_accept_fail);
                        }
                        view.close();
                    }
                }
                // Reached on every path that did not return early, so the view always leaves its
                // loading state.
                if (view != null) {
                    view.requestDataFinish();
                }
            }
        });
    }

    /**
     * Stops the heartbeat and ends the call. Interrupting wakes the thread from its sleep, so it
     * exits through its catch. The final heartbeat is sent before callId is cleared, because
     * reportHeartbeat skips an empty id.
     */
    public void resetCall() {
        if (heartbeatThread != null && heartbeatThread.isAlive()) {
            heartbeatThread.interrupt();
        }
        if (elapsedSeconds > 0) {
            reportHeartbeat();
        }
        callId = "";
        elapsedSeconds = 0;
    }

    /**
    * 开启心跳
    */
    public void startHeartbeat(String callId) {
        // A live thread for the same call id makes this call do nothing, so the count is not
        // reset; a live thread for another id is interrupted first.
        if (heartbeatThread != null && heartbeatThread.isAlive()) {
            if (callId.equals(this.callId)) {
                return;
            } else {
                heartbeatThread.interrupt();
            }
        }
        // The count and id are set before the thread starts, because the loop condition reads
        // callId at once.
        elapsedSeconds = 0;
        this.callId = callId;
        heartbeatThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!TextUtils.isEmpty(CallDialogPresenter.this.callId) && RuntimeData.getInstance().isLogin()) {
                        // Reports at counts 0, 6, 12 and so on, so the first heartbeat goes out as
                        // soon as the thread starts.
                        if (elapsedSeconds % 6 == 0) {
                            reportHeartbeat();
                        }
                        Thread.sleep(1000L);
                        // The tick is posted from this thread and handled on the handler's thread,
                        // which reads elapsedSeconds there.
                        notifyTickHandler();
                        synchronized (CallDialogPresenter.this) {
                            elapsedSeconds++;
                        }
                    }
                } catch (Exception e) {
                    // An interrupt or any other exception ends the loop, and the count drops to
                    // zero.
                    elapsedSeconds = 0;
                    e.printStackTrace();
                }
            }
        };
        heartbeatThread.start();
    }

    public final void pushElapsed() {
        if (view == null) {
            return;
        }
        view.showCount(elapsedSeconds);
    }

    // 上报心跳
    public final void reportHeartbeat() {
        // With no active call no request is sent; resetCall depends on this order.
        if (TextUtils.isEmpty(callId)) {
            return;
        }

        protocolApi.getReportHeart(callId, new RequestDataCallback<ReportHeart>(true) {
            @Override
            public void dataCallback(int status, final ReportHeart response) {
                if (status == -2) {
                    return;
                }
                if (response != null) {
                    // Server errors are handled on the main executor. Error code -1 ends the call
                    // and closes the window; an answer that carries a recharge shows the heart
                    // report; any other error goes to checkResponse.
                    if (!response.isErrorNone()) {
                        ExecutorFacade.getInstance().getMainExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getError_code() == -1) {
                                    resetCall();
                                    if (view != null) {
                                        view.close();
                                    }
                                } else if (response != null && response.getRecharge() != null) {
                                    if (view != null) {
                                        view.showHeartReport(response);
                                    }
                                } else {
                                    checkResponse(response, false);
                                }
                            }
                        });
                    }
                }
                // A successful answer with reminder text shows that text as a message.
                if (response != null && response.isSuccess()) {
                    ExecutorFacade.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(response.getRemind())) {
                                if (view != null) {
                                    view.showMessage(response.getRemind());
                                }
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Ignores answers for any dialog other than the pending one. It copies the token, channel
     * number and guess-support flag from the server's answer into the pending dialog, marks it
     * accepted and hands it to the video call manager.
     */
    public final void acceptDialog(AgoraDialog dialog) {
        if (pendingDialog == null) {
            return;
        }
        if (!TextUtils.equals(pendingDialog.getId(), dialog.getId())) {
            return;
        }
        pendingDialog.setAction("accept");
        pendingDialog.setToken(dialog.getToken());
        pendingDialog.setChannel_no(dialog.getChannel_no());
        pendingDialog.setIs_support_guess(dialog.isIs_support_guess());
        VideoCallManager.getInstance().handleDialog(pendingDialog);
    }

    /**
     * The dialog is stored before the request goes out, so the accept callback finds it in
     * acceptDialog.
     */
    public void setPendingDialog(AgoraDialog dialog,String action) {
        pendingDialog = dialog;
        handleSmallDialogResponse(dialog.getId(),action);
    }

    /**
     * Starts an outgoing call behind a progress indicator. A clean answer shows the like view. An
     * error shows the detail view first and closes the window only later, and a missing answer
     * shows a failure toast without closing.
     */
    public void call(AgoraDialog dialog) {
        if (view != null) {
            view.showProgress(R.string.get_voice_dialog_wait, false, true);
        }
        protocolApi.call(dialog, new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(final AgoraDialog response) {
                if (view != null) {
                    view.hideProgress();
                }
                if (response != null) {
                    if (response.isErrorNone()) {
                        if (view != null) {
                            view.showLike(response);
                        }
                    } else {
                        if (view != null) {
                            view.showDetail(response);
                        }

                        // The delay is given in seconds; for example, a delay_time of 3 posts the
                        // check 3000 ms later. new Handler() here uses the Looper of the thread
                        // that runs this callback.
                        int delay = response.getDelay_time();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // After the delay the window closes only for a general error;
                                // other errors keep the detail view open.
                                if (checkResponse(response, false) && response.isGeneralError()) {
                                    if (view != null) {
                                        showToastIfActivity(response.getError_reason());
                                        view.close();
                                    }
                                }

                            }
                        }, delay * 1000);
                    }
                } else {
                    if (view != null) {
                        view.showToast(R.string.get_voice_dialog_fail);
                    }
                }
            }
        });
    }

    /**
     * The toast appears only when the current activity is a CoreActivity; otherwise the message is
     * dropped.
     */
    public final void showToastIfActivity(String message) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).showToast(message);
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
    * 报告通话状态到后台
    */
    public final void reportChannelStatus(final String dialogId, final String uid, final String channelNo, final String type, String logOssUrl) {
        // A "log" report carries the app log with the WebSocket log appended. A failure while
        // reading the WebSocket log is ignored, so the app log is still sent.
        String log = "";
        if (type.equals("log")) {
            log = MLog.getReportLog();
            try {
                log += "\r\n WS===>" + EventBus2.getInstance().getWsLog();
            } catch (Exception e) {
            }
        }
        boolean async = false;
        // The report runs synchronously only for an "in" report whose uid is empty or is the
        // current user's id. For example, the user's own "in" is handled on the main thread, while
        // another user's "in", "leave", "log" or "agora_log" is only logged.
        if ((TextUtils.isEmpty(uid) || uid.equals("" + getCurrentUser().getId())) && type.equals("in")) {
            async = false;
        } else {
            async = true;
        }
        MLog.r("上报channelStatus:" + uid + " " + type);
        final boolean finalAsync = async;
        protocolApi.submitReport(dialogId, uid, type, channelNo, log, logOssUrl, new RequestDataCallback<GeneralResultP>(async) {
            @Override
            public void dataCallback(final GeneralResultP response) {
                if (response == null) {
                    MLog.r("上报channelStatus失败:" + uid);
                    // A failed log report waits a second on the callback thread and then sends the
                    // log report again through uploadLog.
                    if (type.equals("log")) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        uploadLog(dialogId, uid, channelNo);
                    }
                } else {
                    MLog.r("上报channelStatus成功:" + uid + "  finalAsync:" + finalAsync);
                }
                // Asynchronous reports end here; their outcome changes nothing in the view.
                if (finalAsync) {
                    return;
                }
                ExecutorFacade.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // For a synchronous report, a nonzero error toasts the reason and closes
                        // the window, and a missing answer shows the empty view.
                        if (checkResponse(response, false)) {
                            if (response.getError() != 0) {
                                if (view != null) {
                                    view.showToast(response.getError_reason());
                                    view.close();
                                }
                            }
                        } else if (response == null) {
                            if (view != null) {
                                view.showEmpty();
                            }
                        }
                    }
                });

            }
        });
    }

    public void uploadLog(String dialogId, String uid, String channelNo) {
        reportWithType(dialogId, uid, channelNo, "log");
    }

    /**
     * The "in", "leave" and "log" wrappers all come through here with an empty OSS URL; only
     * uploadAgoraLog passes a real one.
     */
    public final void reportWithType(String dialogId, String uid, String channelNo, String type) {
        reportChannelStatus(dialogId, uid, channelNo, type, "");
    }

    public void reportCallIn(String dialogId, String uid, String channelNo) {
        reportWithType(dialogId, uid, channelNo, "in");
    }

    public void reportLeave(String dialogId, String uid, String channelNo) {
        reportWithType(dialogId, uid, channelNo, "leave");
    }

    public CameraController getEngine() {
        return AppServices.getSessionHolder().getCameraController();
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getCallType() {
        return callType;
    }

    public void stopAudio() {
        ResourceFileCache.getInstance().reset();
    }

    public void playConnectingSound() {
        AudioFileLoader.playFile("audio/avchat_connecting.mp3", true, 3);
    }

    public void playCloseSound() {
        AudioFileLoader.playFile("audio/close.mp3", false, 4);
    }

    /**
     * Replaces any attached view; later callbacks update only the new one.
     */
    public void attachView(ReportDialogView iView) {
        if (view != null) {
            view = null;
        }
        view = iView;
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * resetCall sends the last heartbeat and stops the thread. Setting callId to null afterwards
     * still counts as empty for TextUtils.isEmpty, so the loop and reportHeartbeat treat it as no
     * call.
     */
    public void destroy() {
        super.release();
        resetCall();
        callId = null;
    }

    /**
     * Called on the heartbeat thread; the message is handled on the handler's own thread.
     */
    public final void notifyTickHandler() {
        Message message = handler.obtainMessage();
        message.what = 0;
        handler.sendMessage(message);
    }

    public void timeoutCall(String dialogId, boolean isFromUser) {
        // The "timeout" reason is sent only when the user caused the timeout; otherwise the reason
        // is empty.
        final String reason = isFromUser ? "timeout" : "";
        setLastCloseCallId(dialogId);

        closeCall(dialogId, reason);
    }

    /**
     * Records the id before the request, so isLastCloseCallId already matches it while the close
     * is in flight. An answer sets the view's loading state from whether the call can be commented
     * on; a null answer goes to onCloseFailed.
     */
    public void closeCall(final String dialogId, final String reason) {
        setLastCloseCallId(dialogId);
        MLog.r("close(" + dialogId + "," + reason + ")");
        closing = false;

        protocolApi.closeDialog(dialogId, reason, new RequestDataCallback<Close>(true) {
            @Override
            public void dataCallback(Close response) {
                if (response != null) {
                    if (view != null) {
                        view.setLoading(response.isCan_comment());
                    }
                    MLog.r("close(" + dialogId + "," + reason + ") success");
                    return;
                }
                MLog.r("close(" + dialogId + "," + reason + ") fail");
                onCloseFailed(dialogId);
            }
        });
    }

    public void onCloseFailed(String dialogId) {
        synchronized (lock) {
        }
    }

    /**
     * When the topic list succeeds and a window is attached, its content is shown through
     * showError.
     */
    public void fetchTopic() {
        protocolApi.getTopicList(new RequestDataCallback<Topic>() {
            @Override
            public void dataCallback(Topic response) {
                if (checkResponse(response, false) && response.isSuccess() && view != null) {
                    view.showError(response.getContent());
                }
            }
        });
    }

    public int getLightening() {
        // The beauty settings are read from preferences; when unset they default to 100 for
        // lightening, 50 for redness and 100 for smoothness.
        return SPManager.getInstance().getInt("lightening", 100);
    }

    public int getRedness() {
        return SPManager.getInstance().getInt("redness", 50);
    }

    public int getSmoothness() {
        return SPManager.getInstance().getInt("smoothness", 100);
    }

    public boolean isClosing() {
        return closing;
    }

    /**
     * Returns true only when a non-empty id has been recorded and it equals dialogId. A null
     * dialogId throws a NullPointerException once an id is recorded.
     */
    public boolean isLastCloseCallId(String dialogId) {
        synchronized (closeLock) {
            MLog.i("lastCloseCallId", lastCloseCallId);
            if (TextUtils.isEmpty(lastCloseCallId)) {
                return false;
            }
            if (dialogId.equals(lastCloseCallId)) {
                return true;
            }
            return false;
        }
    }

    public void setLastCloseCallId(String dialogId) {
        synchronized (closeLock) {
            lastCloseCallId = dialogId;
        }
    }

    /**
     * Copies the SDK log to a file named after the dialog, starts uploading the copy and then
     * empties the original. A missing or empty log does nothing. Because the upload works on the
     * copy, emptying the original right away does not affect it. If the copy fails, the original
     * is left as it was.
     */
    public void uploadCallLog(final String dialogId, final String uid, final String channelNo) {
        String file = FileUtil.getCachePath() + "/agorasdk.log";
        String fileNameOSS = FileUtil.getCachePath() + "/" + dialogId + "_agorasdk.log";
        File logFile = new File(file);
        if (logFile.exists()) {
            if (logFile.length() <= 0) {
                return;
            }
            try {
                // 复制新日志到新文件
                FileUtil.copyFile(file, fileNameOSS);
                uploadAgoraLog(dialogId, uid, channelNo, fileNameOSS);
                // 清空原日志
                FileWriter fileWriter = new FileWriter(logFile);
                fileWriter.write("");
                fileWriter.flush();
                fileWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
                MLog.e("calldebug", "callId " + dialogId + ".log 重命名失败");
            }

        }
    }

    /**
     * 上传至OSS
     */
    public final void uploadAgoraLog(final String dialogId, final String uid, final String channelNo, final String fileOSSPath) {
        // Runs on a background thread, since uploadFile returns the URL only when the upload is
        // done.
        ExecutorFacade.getInstance().startThread(new Runnable() {
            @Override
            public void run() {
                String fileOssUrl = AppServices.getThemeApi().uploadFile(fileOSSPath, "agora");
                // The copy is removed once the upload attempt is over.
                new File(fileOSSPath).delete();
                if (TextUtils.isEmpty(fileOssUrl)) {
                    MLog.i("calldebug", "CallDialogPresenter 阿里云上传失败");
                    return;
                }
                // Only a successful upload reports the log's URL with the "agora_log" type.
                reportChannelStatus(dialogId, uid, channelNo, "agora_log", fileOssUrl);
                MLog.i("calldebug", "CallDialogPresenter fileOssUrl " + fileOssUrl);
            }
        });

    }

    @Override
    public void onStateChanged(int errorCode) {

    }

    @Override
    public void onEvent(String command, List result) {
        // An empty result list is ignored for both commands.
        if (result.size() <= 0) {
            return;
        }
        if ("system_guide".equals(command)) {
            if ("gift".equals(((SystemGuide) result.get(0)).getAction())) {
            }
        } else if (command.equals("order")) {
            if (view == null) {
                return;
            }
            // A recharge order with status "1" refreshes the heart report with no data. The
            // order's description is toasted whatever the status.
            if (TextUtils.equals(((RechargeOrder) result.get(0)).getStatus(), "1")) {
                view.showHeartReport(null);
            }
            showToastIfActivity(((RechargeOrder) result.get(0)).getDescription());
        }
    }

}
