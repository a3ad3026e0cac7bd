/*
 * Holds one page of waiting users and the two page counters that isLastPaged compares.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * The users waiting for a seat in a voice room.
 */
public class VoiceAuthListP extends BaseProtocol {
    private List<User> users;
    private int current_page;
    private int total_page;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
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
     * A fresh object has current_page 0 and is never last; page 3 of 3, or 4 of 3, is last, and
     * page 2 of 3 is not.
     */
    public boolean isLastPaged() {
        return current_page > 0 && current_page >= total_page;
    }
}
