package com.app.model.protocol;

import com.app.model.protocol.bean.Chat;

import java.util.List;

/**
 * Messages of a group chat, newest last; last_id asks for the ones before a message.
 */
public class GroupChatMessageListP extends BaseProtocol {
    private List<Chat> group_chats;

    public List<Chat> getGroup_chats() {
        return group_chats;
    }

    public void setGroup_chats(List<Chat> group_chats) {
        this.group_chats = group_chats;
    }
}
