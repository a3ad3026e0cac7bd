package com.app.model.protocol.bean;

/**
 * A guide the server pushes, naming what the user should do next (action, e.g. "gift").
 */
public class SystemGuide {
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
