/*
 * Sends the user's toggle choice to the shop API as "1" for true or "0" for false; the reply goes
 * to a fresh callback with nothing overridden, so this presenter does not react to it.
 */
package app.setting;

import com.app.model.net.RequestDataCallback;

import app.api2.AppServices;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

/**
 * 功能描述：SwitchPresenter
 **/

public class SwitchPresenter extends BasePresenter{
    public SwitchContract contract;

    public SwitchPresenter(SwitchContract view) {
        this.contract = view;
    }

    @Override
    public BaseView getView() {
        return this.contract;
    }

    //保存用户的切换配置
    public void saveSwitch(boolean enable) {
        AppServices.getShopApi().getUserByName(enable? "1":"0", new RequestDataCallback<>());
    }

}
