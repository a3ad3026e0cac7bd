/*
 * Three plain string fields with getters and setters. Nothing here fills in defaults, so each
 * field stays null until set.
 */
package com.app.model.protocol.bean;

/**
 * Tells the server over the socket which chat messages arrived: {"model":"chat",
 * "action":"received","chat_ids":"7,9"}.
 */
public class ReportMsgModel {
    private String model;
    private String action;
    /**
     * A single comma-separated string such as "7,9", not a list. Joining the ids is up to the
     * caller.
     */
    private String chat_ids;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getChat_ids() {
        return chat_ids;
    }

    public void setChat_ids(String chat_ids) {
        this.chat_ids = chat_ids;
    }
}
