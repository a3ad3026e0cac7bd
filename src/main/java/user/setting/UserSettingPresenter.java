/*
 * Sends account-setting changes for audio and video call availability and per-setting prices
 * through AppApi, and loads price choices, reporting each result to UserSettingView. The toggle
 * and price updates share one params table that is emptied and refilled before every request. Each
 * callback first passes the response through checkCallbackData. The toggles report failure when it
 * is rejected, while the price methods report nothing.
 */
package user.setting;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;

import app.api2.AppApi;
import app.api2.AppServices;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

import java.util.Hashtable;

public class UserSettingPresenter extends BasePresenter {

    public UserSettingView view;
    public AppApi api;
    /**
     * Reused by every update; because it is cleared first, each request carries exactly one key.
     */
    public Hashtable<String, String> params;

    public UserSettingPresenter(UserSettingView view) {
        this.view = view;
        api = AppServices.getShopApi();
    }

    public void updateAudioStatus(final boolean enabled) {
        if (params == null) {
            params = new Hashtable<>();
        } else {
            params.clear();
        }
        // Booleans are sent as "1" or "0"; for example enabled = false puts dialog_audio_status =
        // "0".
        params.put("dialog_audio_status", enabled ? "1" : "0");
        api.updateAccountSettings(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (checkCallbackData(user, true)) {
                    // A non-empty error reason is toasted whatever the success flag, then success
                    // or failure is reported with the requested value.
                    if (!TextUtils.isEmpty(user.getError_reason())) {
                        view.showToast(user.getError_reason());
                    }
                    if (user.isSuccess()) {
                        view.setAudioStatusSuccess(enabled);
                    } else {
                        view.setAudioStatusFail(enabled);
                    }
                } else {
                    view.setAudioStatusFail(enabled);
                }
            }
        });
    }

    public void updateVideoStatus(final boolean enabled) {
        if (params == null) {
            params = new Hashtable<>();
        } else {
            params.clear();
        }
        params.put("dialog_video_status", enabled ? "1" : "0");
        api.updateAccountSettings(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (checkCallbackData(user, true)) {
                    if (!TextUtils.isEmpty(user.getError_reason())) {
                        view.showToast(user.getError_reason());
                    }
                    if (user.isSuccess()) {
                        view.setVideoStatusSuccess(enabled);
                    } else {
                        view.setVideoStatusFail(enabled);
                    }
                } else {
                    view.setVideoStatusFail(enabled);
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }


    //修改价格
    public void updatePrice(final String key, UserOptionP.Price price) {
        if (params == null) {
            params = new Hashtable<>();
        } else {
            params.clear();
        }
        // The key comes from the caller and the price is sent as its string form; a price of 30
        // becomes "30".
        params.put(key, price.getPrice() + "");
        api.updateAccountSettings(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (checkCallbackData(user, true)) {
                    // The updated User goes to the view before the error reason is toasted; there
                    // is no failure callback for prices.
                    view.onPriceUpdated(key, user);
                    view.showToast(user.getError_reason());
                }
            }
        });
    }

    //获取价格选项
    public void loadPriceOptions(final String setting_key) {
        api.getUserOptions(setting_key, new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP userOptionP) {
                if (checkCallbackData(userOptionP, true)) {
                    // Options are shown only when the response reports no error; otherwise its
                    // reason is toasted. setting_key is passed back so the view knows which
                    // setting the options belong to.
                    if (userOptionP.isErrorNone()) {
                        view.showPriceOptions(setting_key, userOptionP.getPrice_options());
                    } else {
                        view.showToast(userOptionP.getError_reason());
                    }
                }
            }
        });
    }
}
