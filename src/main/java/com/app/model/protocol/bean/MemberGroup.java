package com.app.model.protocol.bean;

/**
 * A change of a family's members pushed to its room: who was kicked out, or the family
 * disbanded ("action"), with the text to show.
 */
public class MemberGroup {
    private int family_id;
    private String action;
    private String content;

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isKick() {
        return "kick".equals(action);
    }

    public boolean isDisband() {
        return "disband".equals(action);
    }
}
