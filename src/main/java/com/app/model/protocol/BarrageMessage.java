/*
 * Carries the line's text and the User who sent it; extending BaseProtocol also gives it the error
 * fields and makes it Serializable.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.User;

/**
 * A barrage line sent across a voice room.
 */
public class BarrageMessage extends BaseProtocol {
    private String content;
    private User sender;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }
}
