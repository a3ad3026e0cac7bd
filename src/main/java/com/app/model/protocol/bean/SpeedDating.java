package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A speed dating: a quick match of two users (sender asked, receiver was matched) that leads to a
 * call. status 0 while it waits for the receiver, 1 once a call was placed for it.
 */
public class SpeedDating extends BaseProtocol {
    private String id;
    private User sender;
    private User receiver;
    private int status;
    private String dialog_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }
}
