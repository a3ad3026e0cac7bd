/*
 * Holds one room notice string, with a getter and setter, over BaseProtocol. The notice is null
 * until set.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Room extends BaseProtocol {
    private String room_notice;

    public String getRoom_notice() {
        return room_notice;
    }

    public void setRoom_notice(String room_notice) {
        this.room_notice = room_notice;
    }
}
