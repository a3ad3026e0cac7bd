/*
 * Tracks the device locale by registering on the Application as ComponentCallbacks. The static
 * systemLocale starts from the system Resources and is replaced when a configuration change
 * carries a different locale. Every change reapplies the saved app locale to the Application's
 * resources. On a real locale change it also syncs the store and notifies AppLocale's listener
 * with the old and new values.
 */
package app.locale;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** 系统语言监听器 */

public final class SystemLocaleWatcher implements ComponentCallbacks {
    /**
     * Volatile because it is written in the configuration callback and read through
     * AppLocale.getAppLocale.
     */
    public static volatile Locale systemLocale =
            LocaleUtil.getConfigLocale(Resources.getSystem().getConfiguration());

    public static Locale getSystemLocale() {
        return systemLocale;
    }

    public static void register(Application application) {
        application.registerComponentCallbacks(new SystemLocaleWatcher());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Locale newSystemLocale = LocaleUtil.getConfigLocale(newConfig);
        Locale oldSystemLocale = systemLocale;

        // Runs on every configuration change, not only locale changes, so rotation and similar
        // changes keep the saved locale on the Application.
        LocaleUtil.updateConfigLocale(AppLocale.getApplication(), newConfig);

        if (!newSystemLocale.equals(oldSystemLocale)) {
            systemLocale = newSystemLocale;

            // 更新系统语言的同时更新应用语言
            if (LocaleStore.hasSavedLocale(AppLocale.getApplication())) {
                LocaleStore.syncLocale(AppLocale.getApplication());
            }

            // 通知订阅的观察者
            LocaleChangeListener listener = AppLocale.getLocaleListener();
            if (listener != null) {
                listener.onSystemLocaleChange(oldSystemLocale, newSystemLocale);
            }
        }
    }

    @Override
    public void onLowMemory() {}
}
