/*
 * Gives every caller the same UserListApiImpl, built once when this class is first initialised.
 */
package service;

import app.api2.UserListApi;
import app.facade.UserListApiImpl;

/**
 * Holds the app's one UserListApi (userlist.UserListPresenter).
 */
public class UserListHolder {
    private static final UserListApi INSTANCE = new UserListApiImpl();

    public static UserListApi getInstance() {
        return INSTANCE;
    }
}
