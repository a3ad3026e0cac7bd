/*
 * View contract that receives a loaded User for display.
 */
package app.core.listener;

import com.app.model.protocol.bean.User;

public interface UserInfoView extends BaseView {
    void showUserInfo(User user);
}
