package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class DynamicComment extends BaseProtocol {
    private int id;
    private int user_id;
    private String nickname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
