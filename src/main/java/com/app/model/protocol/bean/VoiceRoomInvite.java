/*
 * Describes another voice room offered as a PK partner or listed as a past opponent. It is plain
 * fields with getters and setters and has no derived logic.
 */
package com.app.model.protocol.bean;

/**
 * Another voice room as a PK partner: duration is the seconds left on a pending invite to it;
 * result (for a past PK) is 0 lost, 1 won, 2 tie.
 */
public class VoiceRoomInvite {
    private int voice_room_id;
    private String name;
    private String avatar_url;
    private int user_num;
    private int voice_room_status;
    /**
     * Zero when never set, which reads as no time left on the invite.
     */
    private int duration;
    /**
     * Zero when the room has no fight id set.
     */
    private int fight_id;
    /**
     * Defaults to 0, which per the class comment reads as lost, so an object whose result was
     * never set looks like a loss.
     */
    private int result;
    /**
     * Kept as display text; nothing here parses it into a time.
     */
    private String created_at_text;

    public int getVoice_room_id() {
        return voice_room_id;
    }

    public void setVoice_room_id(int voice_room_id) {
        this.voice_room_id = voice_room_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    public int getVoice_room_status() {
        return voice_room_status;
    }

    public void setVoice_room_status(int voice_room_status) {
        this.voice_room_status = voice_room_status;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFight_id() {
        return fight_id;
    }

    public void setFight_id(int fight_id) {
        this.fight_id = fight_id;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }
}
