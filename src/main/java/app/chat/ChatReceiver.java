package app.chat;

import com.app.model.dao.ChatDatabase;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;

import java.util.List;

import report.client.EventBus2;
import report.client.EventListener;

/**
 * Hears the chat messages that the server pushes ("chat" events) to the signed-in user: each is
 * kept in the chat's local records, and its chat in the chat list with the sender, the message and
 * one more unread; the chat list and an open chat then redraw.
 */
public final class ChatReceiver implements EventListener {
    private static ChatReceiver instance;

    private ChatReceiver() {
    }

    public static synchronized void start() {
        if (instance == null) {
            instance = new ChatReceiver();
            EventBus2.getInstance().bindType("chat", ChatMsgDM.class);
            EventBus2.getInstance().register(ChatReceiver.class, "chat", false, instance);
        }
    }

    @Override
    public void onEvent(String key, List events) {
        for (Object event : events) {
            if (event instanceof ChatMsgDM && !((ChatMsgDM) event).isSelfSend()) {
                receive((ChatMsgDM) event);
            }
        }
    }

    private static void receive(ChatMsgDM message) {
        ChatListDM chat = WebPresenter.findChat(message.getSender_id());
        if (chat == null) {
            chat = new ChatListDM();
            chat.setUserId(message.getSender_id());
        }
        if (message.getSender() != null) {
            chat.setPartner(message.getSender());
        }
        chat.setLastMessage(message);
        chat.setUnReadCount(chat.getUnReadCount() + 1);
        ChatDatabase.getInstance().saveChat(chat);
        message.update(true);
    }

    @Override
    public void onStateChanged(int state) {
    }
}
