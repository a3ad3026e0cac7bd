package com.app.model.dao.bean;

/**
 * What a chat of the list keeps beside its partner (stored as the chat's ext_info JSON): the
 * partner's noble level and chat bubble icon, the family of a family chat, how many messages
 * mention the user (atCount), and showRedPacket 1 while a red packet waits in the chat.
 */
public class ExtInfo {
    private int atCount;
    private int nobleLevel;
    private String chatNobleIconUrl;
    private int family_id;
    private int showRedPacket;

    public int getAtCount() {
        return atCount;
    }

    public void setAtCount(int atCount) {
        this.atCount = atCount;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public String getChatNobleIconUrl() {
        return chatNobleIconUrl;
    }

    public void setChatNobleIconUrl(String chatNobleIconUrl) {
        this.chatNobleIconUrl = chatNobleIconUrl;
    }

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public int getShowRedPacket() {
        return showRedPacket;
    }

    public void setShowRedPacket(int showRedPacket) {
        this.showRedPacket = showRedPacket;
    }
}
