package com.app.util;

/**
 * Where the protocol's log (Logger2) goes once the app hands one over.
 */
public interface IMLog {
    boolean isDebug();

    void logI(String tag, String msg);

    void logD(String tag, String msg);
}
