/*
 * Gives every caller the same RedPacketApiImpl, built once when this class is first initialised.
 */
package service;

import app.api2.RedPacketApi;
import app.facade.RedPacketApiImpl;

/**
 * Holds the app's one RedPacketApi (AppServices.getRedPacketApi()).
 */
public class RedPacketHolder {
    private static final RedPacketApi INSTANCE = new RedPacketApiImpl();

    public static RedPacketApi getInstance() {
        return INSTANCE;
    }
}
