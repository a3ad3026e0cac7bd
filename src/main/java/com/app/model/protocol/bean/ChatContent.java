package com.app.model.protocol.bean;

/**
 * The text of a text message.
 */
public class ChatContent {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
