package service;

import app.api2.ConfigApi;
import app.facade.ConfigApiImpl;

/**
 * Holds the app's one ConfigApi (AppServices.getThemeApi()).
 */
public class ThemeHolder {
    private static final ConfigApi INSTANCE = new ConfigApiImpl();

    public static ConfigApi getInstance() {
        return INSTANCE;
    }
}
