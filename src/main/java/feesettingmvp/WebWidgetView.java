package feesettingmvp;

import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;

import app.api2.SessionHolder;
import generalsetting.GeneralPresenter;
import user.setting.UserSettingPresenter;

/**
 * The prices and call switches screen's presenter under the name FeeSettingWidgetCMM gives it:
 * UserSettingPresenter, with the screen's names for its calls. What the server saves becomes the
 * signed-in user.
 */
public class WebWidgetView extends UserSettingPresenter {

    public WebWidgetView(WebPresenter view) {
        super(view);
    }

    public SessionHolder getRouteManager() {
        return getAppController();
    }

    public void getPriceOptions(String type) {
        loadPriceOptions(type);
    }

    public void savePrice(String type, UserOptionP.Price price) {
        updatePrice(type, price);
    }

    public void setAudioOpen(boolean open) {
        updateAudioStatus(open);
    }

    public void setVideoOpen(boolean open) {
        updateVideoStatus(open);
    }

    @Override
    public boolean checkCallbackData(BaseProtocol protocol, boolean showToast) {
        if (protocol instanceof User && protocol.isErrorNone()) {
            GeneralPresenter.keepUser((User) protocol);
        }
        return super.checkCallbackData(protocol, showToast);
    }
}
