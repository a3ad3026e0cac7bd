/*
 * One request, no input, reporting a UserListP via callback.
 */
package app.api2;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;

public interface UserListApi {

    void loadUserList(RequestDataCallback<UserListP> paramsCallback);
}
