package feesettingmvp;

import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;

import java.util.List;

import user.setting.UserSettingView;

/**
 * The prices and call switches screen, as its presenter (WebWidgetView) sees it: the prices
 * offered go to its picker, a price saved to its text.
 */
public interface WebPresenter extends UserSettingView {

    void showPricePicker(String type, List<UserOptionP.Price> prices);

    void refreshPriceText(String type, User user);

    @Override
    default void showPriceOptions(String setting_key, List<UserOptionP.Price> price_options) {
        showPricePicker(setting_key, price_options);
    }

    @Override
    default void onPriceUpdated(String setting_key, User user) {
        if (user.isErrorNone()) {
            refreshPriceText(setting_key, user);
        }
    }
}
