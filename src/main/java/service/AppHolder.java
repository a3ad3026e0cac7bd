package service;

import app.api2.AppApi;
import app.facade.AppApiImpl;

/**
 * Holds the app's one AppApi (AppServices.getShopApi()).
 */
public class AppHolder {
    private static final AppApi INSTANCE = new AppApiImpl();

    public static AppApi getInstance() {
        return INSTANCE;
    }
}
