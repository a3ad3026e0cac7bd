/*
 * Static entry points: the host comes from ServiceRegistry's singleton, the router is that host's
 * misc API, and image loaders come from ImageLoaderImpl.
 */
package app.api2;

import app.facade.ImageLoaderImpl;
import app.facade.ServiceRegistry;

public class ApiProvider {

    public static AppHost getAppHost() {
        return ServiceRegistry.getInstance();
    }

    public static SessionHolder getRouter() {
        // The cast throws ClassCastException when the misc API is not a SessionHolder.
        return (SessionHolder) getAppHost().getMiscApi();
    }

    public static AppHost getInstance() {
        return getAppHost();
    }

    public static ImageLoader getImageLoader(int placeholderRes) {
        return ImageLoaderImpl.getInstance(placeholderRes);
    }

    public static ImageLoader getImageLoader() {
        return ImageLoaderImpl.getInstance();
    }
}
