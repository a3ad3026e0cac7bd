/*
 * Gives VoiceRecordHelper a concrete listener type to hold. Every optional callback delegates to
 * the interface's empty default, while onStart, onFinish and onError throw, so a subclass has to
 * override those three before the helper reaches them.
 */
package voicerecord;

import k.i.w.i.m.sendvoice.VoiceRecordError;

/**
 * 录音监听器适配器
 */
public class VoiceRecordListenerAdapter implements VoiceRecordListener {
    /**
     * 开始录制
     */
    @Override
    public void onStart(String audioFilePath) {
        // throw null raises a NullPointerException; VoiceRecordHelper.startRecord calls this for
        // any non-empty path, so an override is required before recording starts.
        throw null;
    }

    /**
     * 结束录制
     */
    @Override
    public void onFinish(String audioFilePath, long duration) {
        // Called from finishRecord whenever a non-empty path arrives while the status is not
        // CANCEL.
        throw null;
    }

    /**
     * 停止录制
     */
    @Override
    public void onStop() {
        VoiceRecordListener.super.onStop();
    }

    /**
     * 取消
     */
    @Override
    public void onCancel() {
        VoiceRecordListener.super.onCancel();
    }

    /**
     * 即将取消
     */
    @Override
    public void onPreCancel() {
        VoiceRecordListener.super.onPreCancel();
    }

    /**
     * 从 PreCancel 回到正常状态
     */
    @Override
    public void onUnPreCancel() {
        VoiceRecordListener.super.onUnPreCancel();
    }

    /**
     * 运行时间 更新
     */
    @Override
    public void onTimeUpdate(long duration) {
        VoiceRecordListener.super.onTimeUpdate(duration);
    }

    /**
     * 分贝信息
     */
    @Override
    public void onVolumeChange(int db) {
        VoiceRecordListener.super.onVolumeChange(db);
    }

    /**
     * 录制时发生错误
     */
    @Override
    public void onError(String message, VoiceRecordError errorCode) {
        // Called from handleError only after the message has passed its null check.
        throw null;
    }
}
