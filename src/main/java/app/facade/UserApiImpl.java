package app.facade;

import static app.facade.ApiRequests.params;
import static app.facade.ApiRequests.url;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;

import app.api2.UserApi;

import java.util.Map;

/**
 * The signed-in user's account settings, at the paths AppApi uses for the same requests.
 */
public class UserApiImpl implements UserApi {

    /**
     * Account settings, each key sent as given ("dialog_audio_status", a price key, ...); the
     * answer is the user as it now stands.
     */
    @Override
    public void updateAccountSettings(Map<String, String> map, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().post(User.class, url("/api/users/update_settings"), params(map), callback);
    }

    /**
     * The choices offered for one setting key, e.g. a price key.
     */
    @Override
    public void getUserOptions(String key, RequestDataCallback<UserOptionP> callback) {
        HTTPCaller.Instance().get(UserOptionP.class, url("/api/users/options", "key", key), callback);
    }
}
