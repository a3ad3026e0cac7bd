package com.app.model.protocol;

import com.app.model.dao.bean.ChatMsgDM;

import java.util.List;

/**
 * A page of a one-to-one chat's messages, oldest first; last_id asks for the ones before a
 * message.
 */
public class ChatMsgListP extends BaseProtocol {
    private List<ChatMsgDM> chats;

    public List<ChatMsgDM> getChats() {
        return chats;
    }

    public void setChats(List<ChatMsgDM> chats) {
        this.chats = chats;
    }
}
