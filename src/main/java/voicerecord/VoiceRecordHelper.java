/*
 * Coordinates one voice recording: tracks a RecordStatus, relays events to a listener and mirrors
 * them on an optional RecordingDialog. showDialog creates the dialog. startRecord,
 * preCancelRecord, resumeFromPreCancel, stopRecord, cancelRecord and handleError move the status
 * through changeStatus, which dismisses and drops the dialog on ERROR, STOP or CANCEL.
 * finishRecord hands the recorded file to the listener only when the current status allows it, so
 * a cancel must be recorded before finishRecord is called.
 */
package voicerecord;

import android.content.Context;

import com.app.util.MLog;

import app.ui.extensions.NullChecksKt;

import k.i.w.i.m.sendvoice.RecordStatus;
import k.i.w.i.m.sendvoice.VoiceRecordError;

public final class VoiceRecordHelper {
    public VoiceRecordListenerAdapter listener;
    public RecordingDialog dialog;
    public final String tag = "VoiceRecordHelper";
    /**
     * These limits are read by isTooShort, isTimeUp and isNearMaxDuration; nothing in this class
     * changes them after construction.
     */
    public int minDuration = 1000;
    public int maxDuration = 60000;
    /**
     * Starts at DEFAULT and is written only by changeStatus; finishRecord, preCancelRecord and
     * resumeFromPreCancel decide what to do by reading it.
     */
    public RecordStatus status = RecordStatus.DEFAULT;

    public VoiceRecordHelper(VoiceRecordListenerAdapter listener) {
        this.listener = listener;
    }

    public final int getMaxDuration() {
        return maxDuration;
    }

    /**
     * Notifies the listener first and then the dialog; once a terminal status has cleared the
     * dialog, these updates reach only the listener.
     */
    public final void notifyDuration(long duration) {
        VoiceRecordListenerAdapter currentListener = listener;
        if(currentListener != null)
            currentListener.onTimeUpdate(duration);
        RecordingDialog currentDialog = dialog;
        if(currentDialog != null)
            currentDialog.setDuration(duration);
    }

    public final void handleError(String message, VoiceRecordError errorCode) {
        StringBuilder builder = new StringBuilder();
        // Logs before the null check, so even a dropped error leaves a trace; calling
        // errorCode.name() means a null errorCode throws at this point.
        logMessage(builder.append("onErrorRecord 录制Error了 message = ").append(message != null ? message : null).append(" / errorCode = ").append(errorCode.name()).append(' ').toString());
        // When the message counts as null, nothing is shown, the status stays as it was, and the
        // listener is not told.
        if(NullChecksKt.isNull(message)) {
            return;
        }
        RecordingDialog currentDialog = dialog;
        if(currentDialog != null) {
            currentDialog.showError(message, errorCode);
        }
        // The dialog receives showError first, and then changeStatus(ERROR) dismisses it, so the
        // listener's onError runs after the dialog is gone.
        this.changeStatus(RecordStatus.ERROR);
        VoiceRecordListenerAdapter currentListener = listener;
        if(currentListener != null) {
            currentListener.onError(message, errorCode);
        }
    }

    public final void cancelRecord() {
        changeStatus(RecordStatus.CANCEL);
        VoiceRecordListenerAdapter currentListener = listener;
        if(currentListener != null) {
            currentListener.onCancel();
        }
    }

    /**
     * Every status is stored and passed to the dialog. For ERROR, STOP and CANCEL the dialog is
     * then dismissed and the reference cleared, so the next recording needs a new showDialog call.
     */
    public final void changeStatus(RecordStatus status) {
        this.status = status;
        String message = "onChangeStatus = " + status.name();
        MLog.d("jdoe", message);
        RecordingDialog currentDialog = dialog;
        if(currentDialog != null) {
            currentDialog.setStatus(status);
        }
        if(status == RecordStatus.ERROR || status == RecordStatus.STOP || status == RecordStatus.CANCEL) {
            currentDialog = dialog;
            if(currentDialog != null) {
                currentDialog.dismiss();
            }

            // With the dialog cleared, later notifyDuration, notifyVolume and changeStatus calls
            // skip the UI entirely.
            dialog = null;
        }
    }

    public final boolean isTimeUp(long duration) {
        // For example, 60000 reaches the limit, while 59999 does not.
        return duration >= maxDuration;
    }

    public final void stopRecord() {
        changeStatus(RecordStatus.STOP);
        VoiceRecordListenerAdapter currentListener = listener;
        if(currentListener != null) {
            currentListener.onStop();
        }

    }

    public final void logMessage(String msg) {
        MLog.i(tag, msg);
    }

    public final void setListener(VoiceRecordListenerAdapter listener) {
        this.listener = listener;
    }

    /**
     * Returning when the status is already the same stops repeated calls from notifying the
     * listener again; preCancelRecord follows the same pattern.
     */
    public final void resumeFromPreCancel() {
        RecordStatus status = RecordStatus.UN_PRE_CANCEL;
        if(status == this.status) {
            return;
        }
        changeStatus(status);
        VoiceRecordListenerAdapter currentListener = listener;
        if(currentListener != null) {
            currentListener.onUnPreCancel();
        }
    }

    public final boolean isNearMaxDuration(long duration) {
        // With maxDuration at 60000 this becomes true from 50000 onward, and it stays true past
        // the maximum because the difference goes negative.
        return maxDuration - duration <= 10000;
    }

    public final void notifyVolume(int db) {
        VoiceRecordListenerAdapter currentListener = listener;
        if(currentListener != null) {
            currentListener.onVolumeChange(db);
        }
        RecordingDialog currentDialog = dialog;
        if(currentDialog != null) {
            currentDialog.setVolume(db);
        }
    }

    /**
     * Each call builds a fresh dialog bound to this helper and stores it as the target of all
     * later updates and dismissals.
     */
    public final void showDialog(Context context) {
        String msg = "尝试显示，语音录制效果";
        logMessage(msg);
        RecordingDialog recordingDialog = new RecordingDialog(context, this);
        this.dialog = recordingDialog;
        recordingDialog.show();
    }

    public final void startRecord(String audioFilePath) {
        String msg = "onStartRecord 录制开始了";
        logMessage(msg);
        boolean pathEmpty;
        // Both null and "" count as a missing path; in that case the status does not change,
        // onStart is not called, and only a log line is written.
        if(audioFilePath != null && audioFilePath.length() != 0) {
            pathEmpty = false;
        } else {
            pathEmpty = true;
        }

        if(pathEmpty) {
            msg = "onStartRecord 录制开始了,但是 audioFilePath 不存在";
            logMessage(msg);
        } else {
            this.changeStatus(RecordStatus.START);
            VoiceRecordListenerAdapter currentListener = listener;
            if(currentListener != null) {
                currentListener.onStart(audioFilePath);
            }
        }
    }

    public final void finishRecord(String path, long duration) {
        RecordStatus currentStatus = status;
        RecordStatus cancelStatus = RecordStatus.CANCEL;
        boolean pathEmpty;
        // Delivery needs a status other than CANCEL and a non-empty path. For example, after
        // stopRecord sets STOP, a non-empty path reaches onFinish. This method never changes the
        // status itself.
        if(currentStatus != cancelStatus) {
            if(path != null && path.length() != 0) {
                pathEmpty = false;
            } else {
                pathEmpty = true;
            }

            if(!pathEmpty) {
                String msg = "onFinishRecord 语音录制结束了，发送 path = " + path + " / duration = " + duration + ' ';
                logMessage(msg);
                VoiceRecordListenerAdapter currentListener = listener;
                if(currentListener != null) {
                    currentListener.onFinish(path, duration);
                } else {
                    msg = "onFinishRecord 语音录制结束了，但是listener为空";
                    logMessage(msg);
                }
                return;
            }
        }

        // When the file is not delivered, a cancel takes precedence over a missing path as the
        // reason that gets logged.
        String reason = currentStatus == cancelStatus ? "用户取消了" : (path == null || path.length() == 0) ? "path 不存在" : "意料之外的参数";
        StringBuilder builder = new StringBuilder();
        logMessage(builder.append("onFinishRecord 语音录制结束了 , 原因是").append(reason).append(" path = ").append(path).toString());
    }

    public final void preCancelRecord() {
        RecordStatus status = RecordStatus.PRE_CANCEL;
        if(status == this.status) {
            return;
        }
        changeStatus(status);
        VoiceRecordListenerAdapter currentListener = listener;
        if(currentListener != null) {
            currentListener.onPreCancel();
        }
    }

    public final boolean isTooShort(long duration) {
        // For example, 999 counts as too short, while 1000 does not.
        return duration < minDuration;
    }
}
