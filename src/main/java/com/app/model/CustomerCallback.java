package com.app.model;

/**
 * Reports one outcome as a number; its meaning is set by the caller (e.g. 0 done, -1 failed).
 */
public interface CustomerCallback {
    void customerCallback(int type);
}
