/*
 * Holds one chat line and sorts it by its type string through a private is helper, which each isX
 * check calls with a fixed name. isNeedClick looks at the sender instead of the type, so even a
 * notice counts as clickable if it carries a sender with a positive id.
 */
package com.app.model.protocol.bean;

/**
 * A line of a voice room's chat. type is "text" for what users say, otherwise the kind of notice.
 * oppositeSide is set by the app for lines from the other room of a PK.
 */
public class RoomChat {
    private int id;
    private String type;
    /**
     * Kept as a string, unlike id and fight_id, which are ints.
     */
    private String voice_room_id;
    private int fight_id;
    private String content;
    private String image_url;
    private User sender;
    /**
     * Defaults to false, so a line counts as this room's unless the flag is set.
     */
    private boolean oppositeSide;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVoice_room_id() {
        return voice_room_id;
    }

    public void setVoice_room_id(String voice_room_id) {
        this.voice_room_id = voice_room_id;
    }

    public int getFight_id() {
        return fight_id;
    }

    public void setFight_id(int fight_id) {
        this.fight_id = fight_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public boolean isOppositeSide() {
        return oppositeSide;
    }

    public void setOppositeSide(boolean oppositeSide) {
        this.oppositeSide = oppositeSide;
    }

    /**
     * A line from a user (not a system notice) opens that user when clicked.
     */
    public boolean isNeedClick() {
        // Both checks are needed: a null sender would throw on getId, and an id of 0 or below
        // means no real user. Example: a sender with id 0 gives false.
        return sender != null && sender.getId() > 0;
    }

    /**
     * Calls equals on the fixed name, not on type, so a null type makes every check false instead
     * of throwing a NullPointerException.
     */
    private boolean is(String name) {
        return name.equals(type);
    }

    /**
     * Each check matches exactly one type string, case-sensitive, so at most one of them is true
     * for a given line.
     */
    public boolean isEnter() {
        return is("enter");
    }

    public boolean isLeave() {
        return is("leave");
    }

    public boolean isBack() {
        return is("back");
    }

    public boolean isClose() {
        return is("close");
    }

    public boolean isNotify() {
        return is("notify");
    }

    public boolean isSystemTip() {
        return is("system_tip");
    }

    public boolean isTips() {
        return is("tips");
    }

    public boolean isForbidden() {
        return is("forbidden");
    }

    public boolean isRecovery() {
        return is("recovery");
    }

    public boolean isSetOperator() {
        return is("set_operator");
    }

    public boolean isKickOut() {
        return is("kick_out");
    }

    public boolean isRedTip() {
        return is("red_tip");
    }

    public boolean isGift() {
        return is("gift");
    }

    public boolean isFollow() {
        return is("follow");
    }

    public boolean isLike() {
        return is("like");
    }
}
