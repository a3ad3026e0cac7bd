package deleteaccount;

import app.api2.SessionHolder;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

/**
 * The account-deletion reason form: the reason goes on to the cancel page through the app's
 * controller.
 */
public class DeleteAccountPresenter extends BasePresenter {
    public DeleteAccountView view;

    public DeleteAccountPresenter(DeleteAccountView view) {
        this.view = view;
    }

    public SessionHolder getController() {
        return getAppController();
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
