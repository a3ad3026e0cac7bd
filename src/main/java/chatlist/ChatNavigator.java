package chatlist;

import com.app.model.protocol.bean.Family;

import app.api2.SessionHolder;

/**
 * Where the chat list leads: a chat, a family's page, the call records.
 */
public class ChatNavigator {
    private final SessionHolder router;

    public ChatNavigator(SessionHolder router) {
        this.router = router;
    }

    public void openChat(int userId) {
        router.openChat(userId);
    }

    public void openFamily(Family family) {
        router.openUrl("app://families/info?family_id=" + family.getId());
    }

    public void openRecordCall() {
        router.openCallRecords();
    }
}
