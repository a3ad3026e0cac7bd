package com.app.model.net;

/**
 * The bytes one part of the app has sent and received.
 */
public class Flow {
    public final String name;
    public long upBytes;
    public long downBytes;

    public Flow(String name) {
        this.name = name;
    }
}
