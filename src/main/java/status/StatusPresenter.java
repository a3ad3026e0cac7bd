package status;

import app.core.listener.BaseView;
import app.presenter.BasePresenter;

/**
 * The teenager-mode status page: whether the mode is on is the signed-in user's stored password
 * (see TeenagersPasswordBaseWidgetCMM); its buttons open the password page through getRouter.
 */
public class StatusPresenter extends BasePresenter {
    public StatusContract contract;

    public StatusPresenter(StatusContract contract) {
        this.contract = contract;
    }

    @Override
    public BaseView getView() {
        return contract;
    }
}
