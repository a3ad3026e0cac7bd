/*
 * Login screen contract adding mobile-binding and auth-screen prompts to UserInfoView.
 */
package app.login2;

import app.core.listener.UserInfoView;

public interface LoginView extends UserInfoView {

	//显示绑定手机界面
	void showMobileBind(String mobile);

	void showAuthActivity();
}
