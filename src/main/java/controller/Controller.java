/*
 * A presenter that uses the given ControllerHandle as its view and gets its FamilyApi from
 * AppServices.
 */
package controller;

import app.api2.FamilyApi;
import app.api2.AppServices;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

public class Controller extends BasePresenter {

    public ControllerHandle handler;

    public FamilyApi store;

    public Controller(ControllerHandle handler) {
        super();

        this.handler = handler;

        // Loads the store from AppServices.getFamilyApi() only if it is not already set.
        if (store == null) {
            store = AppServices.getFamilyApi();
        }
    }

    @Override
    public BaseView getView() {
        return handler;
    }
}
