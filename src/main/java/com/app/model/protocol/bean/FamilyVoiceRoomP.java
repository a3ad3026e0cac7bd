package com.app.model.protocol.bean;

/**
 * A family's voice room as the current user sees it: role is the user's role in the family
 * (1 owner, 2 manager, 0 member or visitor), fight_id the PK the room is in (0 for none).
 */
public class FamilyVoiceRoomP extends VoiceRoomBaseP {
    private int family_id;
    private String family_name;
    private String avatar_url;
    private int role;
    private int fight_id;

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public String getFamily_name() {
        return family_name;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getFight_id() {
        return fight_id;
    }

    public void setFight_id(int fight_id) {
        this.fight_id = fight_id;
    }

    public boolean isManager() {
        return role == 1 || role == 2;
    }

    public boolean isNotManager() {
        return !isManager();
    }
}
