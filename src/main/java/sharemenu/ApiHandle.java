package sharemenu;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.InviteShareP;

import app.api2.AppServices;
import app.api2.SessionHolder;
import app.presenter.BasePresenter;

/**
 * The share menu's presenter: the links to share, from the server.
 */
public class ApiHandle extends BasePresenter {
    private final WebWidgetView view;

    public ApiHandle(WebWidgetView view) {
        super(view);
        this.view = view;
    }

    /** The app's controller, which shares to the user's friends in the app. */
    public SessionHolder getController() {
        return getAppController();
    }

    /** Asks for the links of the type (e.g. "invite", "live") for the thing with the id. */
    public void requestShareLinks(String type, String id) {
        AppServices.getThemeApi().getInviteShare(type, null, id, new RequestDataCallback<InviteShareP>(this) {
            @Override
            public void dataCallback(InviteShareP obj) {
                view.hideProgress();
                view.onShareLinksLoaded(obj == null || !obj.isErrorNone() ? null : obj);
            }
        });
    }
}
