/*
 * Screen callbacks for the settings presenter: menus, price choices, the loaded user, a saved
 * price with the key that savePrice sent, and the disturb status.
 */
package app.goddess.setting;

import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import app.core.listener.BaseView;

import java.util.List;

public interface GoddessSettingView extends BaseView {

    void showMenus(List<TabMenu> menus);

    void showPriceOptions(List<UserOptionP.Price> price_options);

    void onUserLoaded(User user);

    void onPriceSaved(String tag, User responseUser);

    void setDisturbStatus(int status);
}
