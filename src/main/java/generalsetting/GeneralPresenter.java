package generalsetting;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.GeneralMenu;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api2.AppServices;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

/**
 * The switches of the general settings. Each is a user setting (the menu's key) of 0 or 1; a
 * switch flipped is saved at the server, and the signed-in user takes the server's answer.
 */
public class GeneralPresenter extends BasePresenter {
    public GeneralSettingView view;
    public final List<GeneralMenu> menus = new ArrayList<>();

    public GeneralPresenter(GeneralSettingView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void addMenu(GeneralMenu menu) {
        menus.add(menu);
    }

    public int getMenuCount() {
        return menus.size();
    }

    public GeneralMenu getMenu(int position) {
        return position >= 0 && position < menus.size() ? menus.get(position) : null;
    }

    /**
     * Saves the row's setting as on (1) or off (0). The row shows the new state once saved, and
     * its old one when the server refuses.
     */
    public void setStatus(final int position, boolean on) {
        final GeneralMenu menu = getMenu(position);
        if (menu == null) {
            return;
        }
        final int status = on ? 1 : 0;
        if (status == menu.getStatus()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(menu.getKey(), String.valueOf(status));
        AppServices.getShopApi().updateAccountSettings(params, new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User user) {
                if (checkCallbackData(user, true) && user.isErrorNone()) {
                    menus.set(position, new GeneralMenu(menu.getTitle(), menu.getKey(), status, menu.getType()));
                    keepUser(user);
                } else if (user != null) {
                    view.showToast(user.getError_reason());
                }
                view.onItemChanged(position);
            }
        });
    }

    /**
     * The server's answer becomes the signed-in user, who keeps the session.
     */
    public static void keepUser(User fresh) {
        User current = RuntimeData.getInstance().getUser();
        if (current != null && fresh.getSid() == null) {
            fresh.setSid(current.getSid());
        }
        RuntimeData.getInstance().setUser(fresh);
    }
}
