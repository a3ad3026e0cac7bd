package feesettingmvp;

import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;

import java.util.List;

import app.core.listener.BaseView;

/**
 * The prices and call switches screen, as its presenter (WebWidgetView) sees it.
 */
public interface WebPresenter extends BaseView {

    void showPricePicker(String type, List<UserOptionP.Price> prices);

    void refreshPriceText(String type, User user);

    void setAudioStatusSuccess(boolean open);

    void setAudioStatusFail(boolean open);

    void setVideoStatusSuccess(boolean open);

    void setVideoStatusFail(boolean open);
}
