/*
 * Loads the data for the about-me screen through three network requests and passes each result to
 * the view. loadChannels also copies the reply's config buttons into the shared buttons list,
 * which the adapter reads through getButtonCount and getButton; loadUser and checkUpdate only
 * forward their replies. Each callback first calls checkCallbackData, then shows the result on
 * success or the reply's error reason as a toast.
 */
package app.aboutme;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.ProductChannels;
import com.app.model.protocol.bean.User;

import app.api2.AppServices;
import app.api2.ConfigApi;
import app.api2.UserRelationApi;
import app.core.listener.BaseView;

import java.util.ArrayList;
import java.util.List;

import app.presenter.BasePresenter;

public class AboutMePresenter extends BasePresenter {

    public UserRelationApi userService;
    public ConfigApi channelService;
    public AboutMeView view;
    /**
     * Filled only by loadChannels and empty until then, so the adapter shows no rows before the
     * first channel reply.
     */
    public List<Button> buttons;

    public AboutMePresenter(AboutMeView view) {
        this.view = view;
        channelService = AppServices.getThemeApi();
        userService = AppServices.getLiveApi();
        buttons = new ArrayList<>();
    }


    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * 更新配置
     */
    public void checkUpdate() {
        getAppController().checkAppUpdate(false, new RequestDataCallback<UpdateP>() {
            @Override
            public void dataCallback(UpdateP responseObject) {
                if (checkCallbackData(responseObject, true)) {
                    // Error code 0 means the update reply is shown; any other code shows its error
                    // reason as a toast.
                    if (responseObject.getError() == 0) {
                        view.showUpdate(responseObject);
                    } else {
                        view.showToast(responseObject.getError_reason());
                    }
                }
            }
        });
    }

    public int getButtonCount() {
        return buttons.size();
    }

    public void loadUser(String userId) {
        userService.getUserByKey(userId, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User return_data) {
                if (checkCallbackData(return_data, true)) {
                    if (return_data.isSuccess()) {
                        view.showUser(return_data);
                    } else {
                        view.showToast(return_data.getError_reason());
                    }
                }
            }
        });
    }

    public void loadChannels() {
        channelService.getProductChannels(new RequestDataCallback<ProductChannels>() {
            @Override
            public void dataCallback(ProductChannels return_data) {
                if (checkCallbackData(return_data, true)) {
                    if (return_data.isErrorNone()) {
                        // A reply without config buttons keeps the previous buttons, while a
                        // non-null list replaces them, even an empty one. The list is updated
                        // before showChannels, so a redraw triggered by the view sees the new
                        // buttons.
                        if (null != buttons && null != return_data.getConfig_buttons()) {
                            buttons.clear();
                            buttons.addAll(return_data.getConfig_buttons());
                        }
                        view.showChannels(return_data);
                    } else {
                        view.showToast(return_data.getError_reason());
                    }
                }
            }
        });
    }

    public Button getButton(int index) {
        // An out-of-range index, for example 3 when two buttons are loaded, gives null instead of
        // throwing.
        if (index < buttons.size() && index >= 0) {
            return buttons.get(index);
        }
        return null;
    }
}
