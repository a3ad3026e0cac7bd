/*
 * Gives every caller the same CallDialogApiImpl, built once when this class is first initialised.
 */
package service;

import app.api2.CallDialogApi;
import app.facade.CallDialogApiImpl;

/**
 * Holds the app's one CallDialogApi (AppServices.getVoiceApi()).
 */
public class CallDialogHolder {
    private static final CallDialogApi INSTANCE = new CallDialogApiImpl();

    public static CallDialogApi getInstance() {
        return INSTANCE;
    }
}
