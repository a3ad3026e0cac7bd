package app.api2;

import app.facade.FunctionRouter;

/**
 * The app's MiscApi seen as the session's helper: AppServices.getSessionHolder hands out the
 * MiscApi as this type.
 */
public abstract class SessionHolder extends FunctionRouter {
}
