package service;

import app.api2.UserApi;
import app.facade.UserApiImpl;

/**
 * Holds the app's one UserApi (AppServices.getUserApi()).
 */
public class UserHolder {
    private static final UserApi INSTANCE = new UserApiImpl();

    public static UserApi getInstance() {
        return INSTANCE;
    }
}
