/*
 * Sends the phone-login requests for PhoneLoginWidget and reports back to it. Each call starts the
 * widget's request state and finishes it on reply. It then drops replies that checkCallbackData
 * rejects. Otherwise it either advances (the resend countdown, or loginSuccess) or toasts the
 * server's error reason.
 */
package com.module.phonelogin;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.User;

import app.api2.AppApi;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;
import service.AppHolder;

public class PhoneLoginPresenter extends BasePresenter {
    private final PhoneLoginWidget widget;
    private final AppApi userApi = AppHolder.getInstance();

    public PhoneLoginPresenter(PhoneLoginWidget widget) {
        this.widget = widget;
    }

    @Override
    public BaseView getView() {
        // The widget's own view, so loading state and toasts appear on that screen.
        return widget.getWidgetView();
    }

    public void sendCode(String mobile) {
        getView().startRequestData();
        userApi.sendSmsCode(mobile, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol obj) {
                // Finished before the check, so the loading state ends even for a rejected reply.
                getView().requestDataFinish();
                if (!checkCallbackData(obj, true)) {
                    return;
                }
                if (obj.isSuccess()) {
                    widget.onCodeSent();
                } else {
                    getView().showToast(obj.getError_reason());
                }
            }
        });
    }

    /**
     * Logging in with a code signs up a number that the server does not know yet.
     */
    public void login(String mobile, String code) {
        getView().startRequestData();
        // Goes through registerUser with the number and code; the two empty strings leave its
        // other arguments blank.
        userApi.registerUser(mobile, "", code, "", new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User user) {
                getView().requestDataFinish();
                if (!checkCallbackData(user, true)) {
                    return;
                }
                if (user.isSuccess()) {
                    loginSuccess(user);
                } else {
                    getView().showToast(user.getError_reason());
                }
            }
        });
    }
}
