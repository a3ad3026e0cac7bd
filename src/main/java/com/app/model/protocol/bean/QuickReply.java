/*
 * Holds one quick reply and tells its kind from the type string through isAudio, isText and isAdd.
 * The setters check nothing, so fields meant for different kinds can all be set on one object.
 */
package com.app.model.protocol.bean;

/**
 * One of the user's quick replies: a recorded voice clip (type "audio", with its remark, length
 * and review status), a short text (type "text"), or the chat input's "add" entry (type "add").
 */
public class QuickReply {
    private int id;
    private String type;
    private String content;
    private String remark;
    private String file_url;
    /**
     * Plain int with no unit fixed here. It stays 0 for entries that never set it.
     */
    private int duration;
    /**
     * Numeric review code, with status_text holding the words to show for it. This class does not
     * interpret either value.
     */
    private int status;
    private String status_text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    /**
     * Compares against the literal first, so a null type gives false instead of throwing; isText
     * and isAdd work the same way. Because each check matches a different string, at most one of
     * the three is true.
     */
    public boolean isAudio() {
        return "audio".equals(type);
    }

    public boolean isText() {
        return "text".equals(type);
    }

    public boolean isAdd() {
        return "add".equals(type);
    }
}
