package service;

import app.api2.FamilyApi;
import app.facade.FamilyApiImpl;

/**
 * Holds the app's one FamilyApi (AppServices.getFamilyApi()).
 */
public class FamilyHolder {
    private static final FamilyApi INSTANCE = new FamilyApiImpl();

    public static FamilyApi getInstance() {
        return INSTANCE;
    }
}
