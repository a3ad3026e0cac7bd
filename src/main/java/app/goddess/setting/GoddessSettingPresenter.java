/*
 * Backs a settings screen. It loads menus through ConfigApi, and through AppApi it loads the user
 * and price options, saves a chosen price, switches the disturb status and checks for plugin
 * updates. Each request answers through a RequestDataCallback that first runs checkCallbackData,
 * then hands data or the server's error reason to GoddessSettingView. menus is filled by loadMenus
 * and read by GoddessSettingAdapter through getMenus and getMenu.
 */
package app.goddess.setting;

import android.text.TextUtils;

import com.app.model.BaseRuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AppMenusP;
import com.app.model.protocol.PluginUpdateP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.api2.AppApi;
import app.api2.AppServices;
import app.api2.ConfigApi;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

public class GoddessSettingPresenter extends BasePresenter {

    public GoddessSettingView view;
    public AppApi api;
    public ConfigApi repository;
    public List<TabMenu> menus;
    /**
     * Created by the first savePrice call and cleared by later ones, so each update request
     * carries exactly one key.
     */
    public Hashtable<String, String> pendingParams;

    public GoddessSettingPresenter(GoddessSettingView view) {
        this.view = view;
        this.api = AppServices.getShopApi();
        this.repository = AppServices.getThemeApi();
        menus = new ArrayList<>();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<TabMenu> getMenus() {
        return menus;
    }

    public void loadMenus() {
        repository.getAppMenus("video_goddess_setting", new RequestDataCallback<AppMenusP>() {
            @Override
            public void dataCallback(AppMenusP responseObj) {
                if (!checkCallbackData(responseObj, true)) {
                    return;
                }
                if (responseObj.getError() == 0) {
                    // An empty menu list leaves the screen untouched. A non-empty one is appended
                    // to menus before the view is shown the same list.
                    if (!responseObj.getApp_menus().isEmpty()) {
                        menus.addAll(responseObj.getApp_menus());
                        view.showMenus(responseObj.getApp_menus());
                    }
                } else {
                    view.showToast(responseObj.getError_reason());
                }
            }
        });
    }


    public void onMenuClick(TabMenu menu) {
        // A menu without a URL does nothing when clicked, which matches its invisible right icon
        // in the adapter.
        if (!TextUtils.isEmpty(menu.getUrl())) {
            getAppController().openUrl(menu.getUrl());
        }
    }

    /**
     * Held as a field, so every loadUser call shares this one callback. It passes a checked User
     * to onUserLoaded.
     */
    public RequestDataCallback<User> userCallback = new RequestDataCallback<User>() {
        @Override
        public void dataCallback(User responseObj) {
            super.dataCallback(responseObj);
            if (!checkCallbackData(responseObj, true)) {
                return;
            }
            view.onUserLoaded(responseObj);
        }
    };

    public void loadUser() {
        AppServices.getShopApi().fetchUserInfo(userCallback);
    }

    public TabMenu getMenu(int position) {
        // Returns null for a position at or past the end. For example, position 3 with three menus
        // gives null.
        if (menus != null && menus.size() > position) {
            return menus.get(position);
        }
        return null;
    }

    public void loadPriceOptions() {
        api.getUserOptions("video_dating_price", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP responseObj) {
                if (!checkCallbackData(responseObj, true)) {
                    return;
                }
                if (responseObj.isSuccess()) {
                    view.showPriceOptions(responseObj.getPrice_options());
                } else {
                    view.showToast(responseObj.getError_reason());
                }
            }
        });
    }


    public void savePrice(final String key, UserOptionP.Price price) {
        if (pendingParams == null) {
            pendingParams = new Hashtable<>();
        } else {
            pendingParams.clear();
        }
        // The price is turned into text by concatenation, so a price of 50 is sent as "50" under
        // the given key.
        pendingParams.put(key, "" + price.getPrice());
        api.updateAccountSettings(pendingParams, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User responseObj) {
                if (!checkCallbackData(responseObj, true)) {
                    return;
                }
                if (responseObj.isSuccess()) {
                    // The key goes back to the view so it can tell which setting the returned user
                    // reflects. The reason below is shown whether the save worked or not.
                    view.onPriceSaved(key, responseObj);
                }
                view.showToast(responseObj.getError_reason());
            }
        });
    }


    public void setDisturb(boolean status) {
        api.fetchUserByFlag(status, new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(final User responseObj) {
                // Only a reply that passes the check and reports success updates both the shared
                // runtime user and the view, so the two agree.
                if (checkCallbackData(responseObj, true) && responseObj.isSuccess()) {
                    BaseRuntimeData.getInstance().getUser().setDisturb_status(responseObj.getDisturb_status());
                    view.setDisturbStatus(responseObj.getDisturb_status());
                    view.showToast(responseObj.getError_reason());
                } else {
                    // on failure the status falls back to 2
                    view.setDisturbStatus(2);
                }
            }
        });
    }

    public void checkPluginUpdate() {
        api.checkPluginUpdate("", new RequestDataCallback<PluginUpdateP>(this) {
            @Override
            public void dataCallback(PluginUpdateP responseObj) {
                super.dataCallback(responseObj);
                if (!checkCallbackData(responseObj, true)) {
                    return;
                }
                // A reason is shown only when it is non-empty, and through the app controller
                // rather than the view.
                if (!TextUtils.isEmpty(responseObj.getError_reason())) {
                    getAppController().showToast(responseObj.getError_reason());
                }
            }
        });
    }

}
