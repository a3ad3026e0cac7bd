/*
 * Wraps a list of User entries with a getter and setter. The getter returns the list as stored.
 */
package com.app.model.protocol.bean;

import java.util.List;

/**
 * The room's top users.
 */
public class RoomRank {
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
