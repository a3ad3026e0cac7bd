package app.airdrop;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AirDropListP;
import com.app.model.protocol.bean.AirDropUser;

import java.util.ArrayList;
import java.util.List;

import airdropapi.ApiHandle;
import app.api2.AppServices;
import app.presenter.BasePresenter;

/**
 * The presenter of the airdrop dialog: the users who received the airdrops of a scene.
 */
public class WebWidgetView extends BasePresenter {
    private final ApiHandle view;
    private final List<AirDropUser> users = new ArrayList<>();

    public WebWidgetView(ApiHandle view) {
        super(view);
        this.view = view;
    }

    public List<AirDropUser> getUsers() {
        return users;
    }

    /** The users who received the airdrops of the scene (type, e.g. "family") with this id. */
    public void loadUsers(String scene, String sceneId) {
        AppServices.getShopApi().getAirDropList(scene, null, sceneId, new RequestDataCallback<AirDropListP>(this) {
            @Override
            public void dataCallback(AirDropListP list) {
                if (!checkCallbackData(list, true) || !list.isSuccess()) {
                    return;
                }
                users.clear();
                if (list.getUsers() != null) {
                    users.addAll(list.getUsers());
                }
                view.onAirDropList(list);
            }
        });
    }
}
