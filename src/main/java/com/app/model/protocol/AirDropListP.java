package com.app.model.protocol;

import com.app.model.protocol.bean.AirDropUser;

import java.util.List;

/**
 * The users who received the airdrops of a scene.
 */
public class AirDropListP extends BaseProtocol {
    private List<AirDropUser> users;

    public List<AirDropUser> getUsers() {
        return users;
    }

    public void setUsers(List<AirDropUser> users) {
        this.users = users;
    }
}
