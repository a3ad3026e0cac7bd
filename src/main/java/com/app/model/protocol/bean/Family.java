/*
 * Holds a family's details and, in list answers, one page of its members as User objects. Paging
 * is tracked by current_page and total_page, and isLastPaged combines them to tell callers when to
 * stop asking for more pages.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * A family. role is the current user's in it (1 owner, 2 manager, 0 member, -1 none). Lists of
 * its members come back in members, paged by current_page and total_page.
 */
public class Family extends BaseProtocol {
    private int id;
    private String name;
    private String avatar_url;
    private String notice;
    private int role;
    private int voice_room_id;
    private String redPacketId;
    /**
     * This stays null until set; the class never creates an empty list, so callers must handle
     * null.
     */
    private List<User> members;
    private int current_page;
    private int total_page;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getVoice_room_id() {
        return voice_room_id;
    }

    public void setVoice_room_id(int voice_room_id) {
        this.voice_room_id = voice_room_id;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public List<User> getMembers() {
        return members;
    }

    public void setMembers(List<User> members) {
        this.members = members;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    /**
     * True once a page has come and it is the last one.
     */
    public boolean isLastPaged() {
        // The current_page > 0 test stops a fresh object, where both values are 0, from counting
        // as the last page. For example, page 3 of 3 gives true, page 4 of 3 also gives true, page
        // 2 of 3 gives false, and page 0 of 0 gives false.
        return current_page > 0 && current_page >= total_page;
    }
}
