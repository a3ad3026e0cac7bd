package controller;

import app.api2.AppApi;
import app.api2.AppServices;
import app.core.listener.BaseView;
import presenter.BasePresenter;

public class Controller extends BasePresenter {

    public ControllerHandle handler;

    public AppApi store;

    public Controller(ControllerHandle handler) {
        super();

        this.handler = handler;

        if (store == null) {
            store = AppServices.getFamilyApi();
        }
    }

    @Override
    public BaseView getView() {
        return handler;
    }
}
