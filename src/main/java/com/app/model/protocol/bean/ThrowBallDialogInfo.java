package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/** What the throw-ball dialog shows for a call: the peer and the price of the call. */
public class ThrowBallDialogInfo extends BaseProtocol {
    private String dialog_id;
    private User user;
    private String content;

    public String getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
