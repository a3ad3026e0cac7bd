/*
 * Applies the stored app language at startup and again in each new activity. start updates the
 * application's resources and registers one instance as a lifecycle callback, and its
 * onActivityCreated repeats the update for every activity as it is created. All other callbacks do
 * nothing.
 */
package app.locale;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Gives the saved language to the application and to every activity as it is created.
 */
final class LocaleInitializer implements Application.ActivityLifecycleCallbacks {

    private LocaleInitializer() {
    }

    /**
     * Meant to run once; each further call registers another callback, so every later activity
     * would be updated once more.
     */
    static void start(Application app) {
        AppLocale.updateResources(app);
        app.registerActivityLifecycleCallbacks(new LocaleInitializer());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppLocale.updateResources(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
