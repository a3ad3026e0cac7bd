package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/** A topic to talk about, offered during a call. */
public class Topic extends BaseProtocol {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
