/*
 * Gives every caller the same UserRelationApiImpl, built once when this class is first
 * initialised.
 */
package service;

import app.api2.UserRelationApi;
import app.facade.UserRelationApiImpl;

/**
 * Holds the app's one UserRelationApi (AppServices.getLiveApi()).
 */
public class UserRelationHolder {
    private static final UserRelationApi INSTANCE = new UserRelationApiImpl();

    public static UserRelationApi getInstance() {
        return INSTANCE;
    }
}
