package service;

import app.api2.GiftApi;
import app.facade.GiftApiImpl;

/**
 * Holds the app's one GiftApi (AppServices.getGiftApi()).
 */
public class GiftHolder {
    private static final GiftApi INSTANCE = new GiftApiImpl();

    public static GiftApi getInstance() {
        return INSTANCE;
    }
}
