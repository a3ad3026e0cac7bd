package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A red packet: who sent it (name), its greeting (title), whether the session user can still open
 * it (available, else status_text says why) and the voice room it was sent in, if any.
 */
public class RedPacket extends BaseProtocol {
    private int id;
    private String title;
    private String name;
    private String status_text;
    private boolean available;
    private String type;
    private int voice_room_id;
    /** What the current user took from the packet, 0 when nothing yet. */
    private int my_amount;

    public int getMy_amount() {
        return my_amount;
    }

    public void setMy_amount(int my_amount) {
        this.my_amount = my_amount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getVoice_room_id() {
        return voice_room_id;
    }

    public void setVoice_room_id(int voice_room_id) {
        this.voice_room_id = voice_room_id;
    }

    /** Sent by a user, not by the app itself. */
    public boolean isUserRedPacket() {
        return "user".equals(type);
    }

    public boolean isFromLantaRen() {
        return voice_room_id > 0;
    }
}
