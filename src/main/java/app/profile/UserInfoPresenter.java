/*
 * Sends the profile fields collected in a shared parameter table to the server and reports the
 * outcome to the view. Callers fill getParams before calling submitProfile. Progress is shown,
 * then ended when the reply arrives, followed by a save callback or an error toast.
 */
package app.profile;

import app.api2.AppApi;
import app.api2.AppServices;
import app.core.listener.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import app.presenter.BasePresenter;

import java.util.Hashtable;

public class UserInfoPresenter extends BasePresenter {

    public UserInfoView view;
    /**
     * Never cleared after a submission, so entries carry over into the next submitProfile.
     */
    public Hashtable<String, String> params = new Hashtable<String, String>();
    public AppApi api;

    public UserInfoPresenter(UserInfoView view) {
        this.view = view;
        if (api == null) {
            api = AppServices.getShopApi();
        }
    }

    public static UserInfoView viewOf(UserInfoPresenter presenter) {
        return presenter.view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public Hashtable<String, String> getParams() {
        return params;
    }

    /**
     * 提交用户资料
     */
    public void submitProfile() {
        view.showProgress();
        api.updateUserProfile(params, new RequestDataCallback<User>() {

            @Override
            public void dataCallback(User bean) {
                // Progress ends before the checks, so a rejected response still clears it.
                view.requestDataFinish();
                if (checkCallbackData(bean, false)) {
                    if (bean.isErrorNone()) {
                        view.onProfileSaved();
                    } else {
                        view.showToast(bean.getError_reason());
                    }
                }
            }
        });
    }
}
