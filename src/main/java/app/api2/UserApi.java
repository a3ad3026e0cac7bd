/*
 * Declares asynchronous calls that change account settings, passed as a key-value map, and fetch
 * options by key; results arrive through the callbacks.
 */
package app.api2;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;

import java.util.Map;

/**
 * The signed-in user's account settings (AppServices.getUserApi()).
 */
public interface UserApi {

    void updateAccountSettings(Map<String, String> map, RequestDataCallback<User> requestDataCallback);

    void getUserOptions(String key, RequestDataCallback<UserOptionP> requestDataCallback);
}
