package com.app.model.protocol.bean;

/**
 * A recalled chat message: the notice shown in its place.
 */
public class Recall {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
