/*
 * Declares user and dynamic list queries by name, key, type or page. Every method returns void and
 * reports through a RequestDataCallback passed last; getUserByKey is the only one yielding a
 * single User rather than a list.
 */
package app.api2;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

public interface UserRelationApi {

    void getUserListByName(String name, UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void getUserListPage(RequestDataCallback<UserListP> requestDataCallback);

    /**
     * searchUsers, refreshUsers, loadUsers and getUserListMore share this exact signature, so only
     * the name separates them.
     */
    void searchUsers(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void getUserByKey(String key, RequestDataCallback<User> requestDataCallback);

    void getDynamicListPage(RequestDataCallback<DynamicListP> requestDataCallback);

    void refreshUsers(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void loadUsers(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void getUserListBase(RequestDataCallback<UserListP> requestDataCallback);

    /**
     * type is an int before the key String; the UserListP passed in comes back as the same type
     * through the callback.
     */
    void getUserListByType(int type, String key, UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void getDynamicListByKey(String key, DynamicListP dynamicListP, RequestDataCallback<DynamicListP> requestDataCallback);

    void getUserListMore(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);
}
