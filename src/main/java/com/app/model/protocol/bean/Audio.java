/*
 * Carries a voice message's two URLs and its duration as plain getter and setter fields, with no
 * logic of its own.
 */
package com.app.model.protocol.bean;

/**
 * A voice message: the uploaded file and its length in seconds.
 */
public class Audio {
    private String file_oss_url;
    private String audio_url;
    /**
     * This is an int in whole seconds; nothing here rejects a zero or negative value.
     */
    private int duration;

    public String getFile_oss_url() {
        return file_oss_url;
    }

    public void setFile_oss_url(String file_oss_url) {
        this.file_oss_url = file_oss_url;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
