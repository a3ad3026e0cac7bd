package com.app.model.protocol;

import com.app.model.dao.bean.ChatMsgDM;

/**
 * The answer about one chat message: the message as the server now keeps it (sent or recalled).
 */
public class ChatMsgP extends BaseProtocol {
    private ChatMsgDM chat;

    public ChatMsgDM getChat() {
        return chat;
    }

    public void setChat(ChatMsgDM chat) {
        this.chat = chat;
    }
}
