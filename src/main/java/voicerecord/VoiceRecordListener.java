/*
 * Callback contract for one recording session: onStart, onFinish and onError must be implemented,
 * while every other event defaults to doing nothing, so an implementer overrides only what it
 * needs.
 */
package voicerecord;

import k.i.w.i.m.sendvoice.VoiceRecordError;

/**
 * VoiceRecordHelper reaches these callbacks through a VoiceRecordListenerAdapter reference rather
 * than through this interface type.
 */
public interface VoiceRecordListener {

    /**
     * 开始录制
     */
    public void onStart(String audioFilePath);

    /**
     * 结束录制
     */
    public void onFinish(String audioFilePath, long duration);

    /**
     * 停止录制
     */
    public default void onStop() {
    }

    /**
     * 取消
     */
    public default void onCancel() {
    }

    /**
     * 即将取消
     */
    public default void onPreCancel() {
    }

    /**
     * 从 PreCancel 回到正常状态
     */
    public default void onUnPreCancel() {
    }



    /**
     * 运行时间 更新
     */
    public default void onTimeUpdate(long duration) {
    }

    /**
     * 分贝信息
     */
    public default void onVolumeChange(int db) {
    }

    /**
     * 录制时发生错误
     */
    public void onError(String message, VoiceRecordError errorCode);

}
