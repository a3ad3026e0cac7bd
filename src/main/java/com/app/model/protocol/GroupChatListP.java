/*
 * One page of GroupChat entries with current_page and total_page; unlike some sibling list answers
 * it defines no isLastPaged, so the page numbers are only stored.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GroupChat;

import java.util.List;

public class GroupChatListP extends BaseProtocol {
    private List<GroupChat> groups;
    private int current_page;
    /**
     * Both page numbers are ints that stay 0 until set, so a fresh object reads as page 0 of 0.
     */
    private int total_page;

    public List<GroupChat> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupChat> groups) {
        this.groups = groups;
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
}
