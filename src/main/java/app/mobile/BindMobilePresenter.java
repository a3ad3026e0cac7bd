/*
 * Binds a phone number in two steps. requestVerifyCode asks the API for an SMS token for
 * "auth_mobile" with country code "86" and keeps it when the error is 0. bindMobile requires that
 * token, sends its value with the code and number, and on success updates the cached user info
 * before notifying the view. A later successful request replaces the stored token. Outcomes reach
 * the view through BindMobileView callbacks and toasts.
 */
package app.mobile;

import c.m.m.mysetting.R;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.User;

import app.core.listener.BaseView;

import app.api2.AppApi;
import app.api2.AppServices;

import app.presenter.BasePresenter;

/**
 * 绑定和获取验证码请求
 */
public class BindMobilePresenter extends BasePresenter {

    /**
     * Null until a code request succeeds; while it is null, bindMobile only shows a toast.
     */
    public SmsToken token;

    public BindMobileView view;

    public AppApi api;

    public BindMobilePresenter(BindMobileView view) {
        this.view = view;
        api = AppServices.getShopApi();
    }

    /**
     * 绑定手机号
     * @param code 验证码
     * @param mobile 手机号码
     */
    public void bindMobile(final String code, final String mobile) {
        if (token == null) {
            view.showToast(R.string.please_send_verification_code);
            return;
        }
        api.bindPhone(token.getSms_token(), code, mobile, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User object) {
                // When checkCallbackData fails, nothing further happens and the view gets no
                // callback.
                if (checkCallbackData(object, true)) {
                    // Error 0 means success; the cached user is updated first, so onBindSuccess
                    // already sees the new mobile.
                    if (object.getError() == 0) {
                        getUserInfo().setMobile(mobile);
                        getUserInfo().setIs_bind_mobile(true);
                        view.onBindSuccess(object);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 请求验证码
     * @param mobile 手机号码
     */
    public void requestVerifyCode(final String mobile) {
        api.getSmsToken("auth_mobile", mobile, "86", new RequestDataCallback<SmsToken>() {
            @Override
            public void dataCallback(SmsToken object) {
                if (checkCallbackData(object, true)) {
                    // The server's reason is shown on success and on failure alike.
                    view.showToast(object.getError_reason());
                    if (object.getError() == 0) {
                        token = object;
                        view.onVerifyCodeSent();
                    } else {
                        view.onVerifyCodeFailed();
                    }
                } else {
                    // Invalid responses get a generic message plus the failure callback, so the
                    // view can reset.
                    view.showToast(R.string.get_verification_code_fail);
                    view.onVerifyCodeFailed();
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
