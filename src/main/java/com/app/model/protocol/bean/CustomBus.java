package com.app.model.protocol.bean;

/**
 * An event posted on the EventBus: a code (what), an action and a value, e.g. code 69 carries
 * whether recommendations are closed.
 */
public class CustomBus {
    public int what;
    public String action;
    public Object msg;

    public CustomBus(int what, String action, Object msg) {
        this.what = what;
        this.action = action;
        this.msg = msg;
    }

    public int getWhat() {
        return what;
    }

    public String getAction() {
        return action;
    }
}
