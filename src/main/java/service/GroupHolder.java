package service;

import app.api2.GroupApi;
import app.facade.GroupApiImpl;

/**
 * Hands out GroupApiImpl's shared instance (AppServices.getGroupApi()).
 */
public class GroupHolder {
    public static GroupApi getInstance() {
        return GroupApiImpl.getInstance();
    }
}
