/*
 * Presenter that holds a WidgetContract and returns it as the view BasePresenter works with.
 */
package app.giftlist;

import app.presenter.BasePresenter;

import app.core.listener.BaseView;

public class WidgetBinder extends BasePresenter {

    public WidgetContract contract;

    public WidgetBinder(WidgetContract agent) {
        this.contract = agent;
    }

    @Override
    public BaseView getView() {
        return contract;
    }

}
