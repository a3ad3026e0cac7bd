package app.giftlist;

import core.BasePresenter;

import app.core.listener.BaseView;

public class WidgetBinder extends BasePresenter {

    public WidgetContract contract;

    public WidgetBinder(WidgetContract agent) {
        this.contract = agent;
    }

    @Override
    public BaseView contract() {
        return contract;
    }

}
