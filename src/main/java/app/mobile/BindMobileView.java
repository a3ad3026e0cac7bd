/*
 * Callbacks the presenter uses to report code sending and binding outcomes.
 */
package app.mobile;

import com.app.model.protocol.bean.User;

import app.core.listener.BaseView;

/**
 * 绑定手机号
 */
public interface BindMobileView extends BaseView {

    void onVerifyCodeSent();

    void onVerifyCodeFailed();

    void onBindSuccess(User user);
}
