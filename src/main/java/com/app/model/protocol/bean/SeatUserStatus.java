package com.app.model.protocol.bean;

/**
 * The current user's seat state in a voice room: 0 none, 1 applied for a seat, 2 on a seat,
 * -2 seats hidden.
 */
public class SeatUserStatus {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void updateStatus(int status) {
        this.status = status;
    }
}
