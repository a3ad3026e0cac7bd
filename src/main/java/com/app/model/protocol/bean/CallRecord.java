/*
 * Holds one call's record as plain fields, with both parties kept as User objects. The only logic
 * is isVideo, which reads the type string.
 */
package com.app.model.protocol.bean;

/**
 * One call: who called whom, of which type (audio or video), when, for how long and what it cost.
 */
public class CallRecord {
    private String id;
    private String type;
    private User sender;
    private User receiver;
    private long created_at;
    private int duration;
    private String tip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * This is an exact, case-sensitive match. "video" gives true, while "Video", "audio" or a null
     * type give false, so every other value counts as not video.
     */
    public boolean isVideo() {
        return "video".equals(type);
    }
}
