package service;

import app.api2.RoomApi;
import app.facade.RoomApiImpl;

/**
 * Holds the app's one RoomApi (AppServices.getRoomApi()).
 */
public class RoomHolder {
    private static final RoomApi INSTANCE = new RoomApiImpl();

    public static RoomApi getInstance() {
        return INSTANCE;
    }
}
