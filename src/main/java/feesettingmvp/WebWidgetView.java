package feesettingmvp;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;

import java.util.HashMap;
import java.util.Map;

import app.api2.AppServices;
import app.api2.SessionHolder;
import app.api2.UserApi;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;
import generalsetting.GeneralPresenter;

/**
 * The prices (chat_price, audio_price, video_price) and the voice and video call switches
 * (audio_status, video_status) of the signed-in user. What the server saves becomes the
 * signed-in user.
 */
public class WebWidgetView extends BasePresenter {
    public WebPresenter view;
    public UserApi api;

    public WebWidgetView(WebPresenter view) {
        this.view = view;
        this.api = AppServices.getUserApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public SessionHolder getRouteManager() {
        return getAppController();
    }

    /**
     * The prices the server offers for the type, handed to the view to pick from.
     */
    public void getPriceOptions(final String type) {
        api.getUserOptions(type, new RequestDataCallback<UserOptionP>(this) {
            @Override
            public void dataCallback(UserOptionP options) {
                if (!checkCallbackData(options, true)) {
                    return;
                }
                if (options.isErrorNone()) {
                    view.showPricePicker(type, options.getPrice_options());
                } else {
                    view.showToast(options.getError_reason());
                }
            }
        });
    }

    public void savePrice(final String type, UserOptionP.Price price) {
        Map<String, String> params = new HashMap<>();
        params.put(type, String.valueOf(price.getPrice()));
        api.updateAccountSettings(params, new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User user) {
                if (!checkCallbackData(user, true)) {
                    return;
                }
                if (user.isErrorNone()) {
                    GeneralPresenter.keepUser(user);
                    view.refreshPriceText(type, user);
                }
                view.showToast(user.getError_reason());
            }
        });
    }

    public void setAudioOpen(final boolean open) {
        saveSwitch("audio_status", open);
    }

    public void setVideoOpen(final boolean open) {
        saveSwitch("video_status", open);
    }

    /**
     * Saves a call switch; the view is told whether the server took it.
     */
    private void saveSwitch(final String key, final boolean open) {
        Map<String, String> params = new HashMap<>();
        params.put(key, open ? "1" : "0");
        api.updateAccountSettings(params, new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User user) {
                boolean saved = checkCallbackData(user, true) && user.isErrorNone();
                if (saved) {
                    GeneralPresenter.keepUser(user);
                } else if (user != null) {
                    view.showToast(user.getError_reason());
                }
                boolean audio = "audio_status".equals(key);
                if (saved && audio) {
                    view.setAudioStatusSuccess(open);
                } else if (audio) {
                    view.setAudioStatusFail(open);
                } else if (saved) {
                    view.setVideoStatusSuccess(open);
                } else {
                    view.setVideoStatusFail(open);
                }
            }
        });
    }
}
