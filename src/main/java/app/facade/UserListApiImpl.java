package app.facade;

import static app.facade.ApiRequests.url;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;

import app.api2.UserListApi;

/**
 * The user list page (userlist.UserListPresenter): the first page of all users.
 */
public class UserListApiImpl implements UserListApi {

    @Override
    public void loadUserList(RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/users", "page", "1"), callback);
    }
}
