package chatlist;

import android.text.TextUtils;

import com.app.model.dao.ChatDatabase;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.PurviewNotify;

import java.util.ArrayList;
import java.util.List;

import app.api2.AppServices;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

/**
 * The mailbox's chat list: the signed-in user's chats as the chat's local records hold them,
 * family chats first (a member of a family has its row), a page of PAGE_SIZE at a time; and the
 * notice when the chats lack a permission.
 */
public class WebPresenter extends BasePresenter {
    public static final int PAGE_SIZE = 20;
    /** The chat list's row of the user's family keeps the family in its ext_info. */
    public static final int FAMILY_USER_ID = 3;
    /** Where the missing permissions are turned on: the system's settings. */
    public static final String SETTINGS_URL = "app://network/setting";

    private final ApiHandle view;
    private final List<ChatListDM> all = new ArrayList<>();
    private final List<ChatListDM> chats = new ArrayList<>();
    private AuthInfo authInfo;
    private int aliveValue = -1;
    private int notificationValue = -1;

    public WebPresenter(ApiHandle view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public ChatNavigator navigator() {
        return new ChatNavigator(getRouter());
    }

    public void refresh() {
        chats.clear();
        reload();
        view.requestDataFinish();
        view.showEmpty(chats.isEmpty());
        loadFamily();
    }

    /** Reads the records again, as many rows as are shown (a page at least). */
    public void reload() {
        int shown = Math.max(chats.size(), PAGE_SIZE);
        all.clear();
        all.addAll(ChatDatabase.getInstance().chats(true));
        all.addAll(ChatDatabase.getInstance().chats(false));
        chats.clear();
        chats.addAll(all.subList(0, Math.min(all.size(), shown)));
    }

    /** Keeps the family's row for a member of a family, and drops it for one who is in none. */
    private void loadFamily() {
        AppServices.getFamilyApi().fetchMyFamilies(new RequestDataCallback<FamilyListP>(this) {
            @Override
            public void dataCallback(FamilyListP answer) {
                if (answer == null || !answer.isSuccess() || answer.getFamilies() == null) {
                    return;
                }
                ChatListDM row = ChatListDM.getFamilyChatList();
                if (answer.getFamilies().isEmpty()) {
                    removeChat(row);
                    return;
                }
                Family family = answer.getFamilies().get(0);
                if (row == null) {
                    row = new ChatListDM();
                    row.setUserId(FAMILY_USER_ID);
                    row.setFamily(true);
                }
                row.getExtInfo().setFamily_id(family.getId());
                row.extInfoToJsonString();
                row.setNickname(family.getName());
                row.setAvatar_url(family.getAvatar_url());
                ChatDatabase.getInstance().saveChat(row);
                view.showEmpty(false);
            }
        });
    }

    public void loadMore() {
        showNextPage();
    }

    private void showNextPage() {
        int end = Math.min(all.size(), chats.size() + PAGE_SIZE);
        chats.addAll(all.subList(chats.size(), end));
        view.requestDataFinish();
        view.showEmpty(chats.isEmpty());
    }

    public boolean isLastPage() {
        return chats.size() >= all.size();
    }

    public List<ChatListDM> getChats() {
        return chats;
    }

    public ChatListDM getChatAt(int position) {
        return position >= 0 && position < chats.size() ? chats.get(position) : null;
    }

    /** Drops the chat from the list and the records (which keep its messages). */
    public void removeChat(ChatListDM chat) {
        if (chat == null) {
            return;
        }
        ChatDatabase.getInstance().deleteChat(chat);
        for (int i = chats.size() - 1; i >= 0; i--) {
            if (chats.get(i).getUserId() == chat.getUserId() && chats.get(i).isFamily() == chat.isFamily()) {
                chats.remove(i);
            }
        }
        view.showEmpty(chats.isEmpty());
    }

    /** Marks every chat read. */
    public void clearChats() {
        for (ChatListDM chat : all) {
            if (chat.getUnReadCount() > 0) {
                chat.resetUnReadCount();
                ChatDatabase.getInstance().saveChat(chat);
            }
        }
        view.showEmpty(chats.isEmpty());
    }

    /**
     * aliveValue 1 when the chats have every permission they need; notification 1 when
     * notifications are on. Without them the server's notice for the missing one is shown.
     */
    public void setAuthState(int aliveValue, int notification) {
        if (this.aliveValue == aliveValue && this.notificationValue == notification) {
            return;
        }
        this.aliveValue = aliveValue;
        this.notificationValue = notification;
        if (aliveValue == 1) {
            authInfo = null;
            PurviewNotify none = new PurviewNotify();
            none.setTitle("");
            view.showNotice(none);
            return;
        }
        // notifications (type 1) are asked for where the app starts (scene 0), the rest here
        boolean notifyOff = notification == 0;
        AppServices.getThemeApi().getPurviewNotify(notifyOff ? 1 : 2, notifyOff ? 0 : 1, new RequestDataCallback<PurviewNotify>(this) {
            @Override
            public void dataCallback(PurviewNotify notify) {
                if (notify != null && notify.isSuccess()) {
                    authInfo = TextUtils.isEmpty(notify.getTitle()) ? null : new AuthInfo(notify.getTitle(), SETTINGS_URL);
                    view.showNotice(notify);
                }
            }
        });
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    /** The permission notice shown, and the page that turns the permission on. */
    public static class AuthInfo {
        private final String title;
        private final String client_url;

        public AuthInfo(String title, String client_url) {
            this.title = title;
            this.client_url = client_url;
        }

        public String getTitle() {
            return title;
        }

        public String getClient_url() {
            return client_url;
        }
    }

    public void openUrl(String url) {
        getRouter().openUrl(url);
    }

    /** Nothing to fetch ahead: the records are local. */
    public void preloadPrevious(int position) {
    }

    public void preloadNext(int position) {
        if (position >= chats.size() - 2 && !isLastPage()) {
            loadMore();
        }
    }
}
