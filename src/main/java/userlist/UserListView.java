/*
 * View contract that adds one callback receiving the loaded user list.
 */
package userlist;

import app.core.listener.BaseView;

import com.app.model.protocol.UserListP;

/**
 * 用户列表
 */
public interface UserListView extends BaseView {

    void showUserList(UserListP userList);

}
