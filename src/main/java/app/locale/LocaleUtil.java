/*
 * Static helpers that read and write the locale on Android Configuration and Resources objects,
 * branching on SDK level. From API 24 the first entry of a LocaleList is used, API 17 to 23 use
 * setLocale, and older releases use the public locale field. getConfigLocale does every read and
 * setConfigLocale every write; the other methods combine these with Resources.updateConfiguration
 * or with the default locale. updateConfigLocale takes its target locale from LocaleStore.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/** Locale 工具类 */

public final class LocaleUtil {

    public static Locale getConfigLocale(Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Only the first, highest-priority locale of the list is returned.
            return config.getLocales().get(0);
        } else {
            return config.locale;
        }
    }

    public static Locale getContextLocale(Context context) {
        return getConfigLocale(context.getResources().getConfiguration());
    }

    public static void setConfigLocale(Configuration config, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocales(new LocaleList(locale));
            } else {
                config.setLocale(locale);
            }
        } else {
            config.locale = locale;
        }
    }

    /** 创建指定语言的新上下文并更新资源配置 */
    public static Context createLocalizedContext(Context context, Locale locale) {
        Resources resources = context.getResources();
        // Works on a copy, so the live configuration is not changed before updateConfiguration
        // below.
        Configuration configuration = new Configuration(resources.getConfiguration());
        setConfigLocale(configuration, locale);

        Context ret = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ret = context.createConfigurationContext(configuration);
        }

        // Also applies the locale to the source Resources, so the returned context and the source
        // context both end up localized. Below API 17 this is the only change, and the source
        // context itself is returned.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return ret;
    }

    /** 设置 Resources 的语言配置 */
    public static void setResourcesLocale(Resources resources, Locale locale) {
        // Changes the Resources' own Configuration object in place; updateConfiguration then
        // applies it.
        Configuration configuration = resources.getConfiguration();
        setConfigLocale(configuration, locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** 按上下文的语言配置设置系统默认 Locale */
    public static void setDefaultLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Takes the whole list from the configuration, not just the first locale.
            LocaleList.setDefault(configuration.getLocales());
        } else {
            Locale.setDefault(configuration.locale);
        }
    }

    /** 以新配置的副本更新上下文的 Resources，语言使用保存的应用语言 */
    public static void updateConfigLocale(Context context, Configuration configuration) {
        // Copies the incoming configuration, so the caller's object, such as the one passed to
        // onConfigurationChanged, stays unmodified.
        configuration = new Configuration(configuration);
        setConfigLocale(configuration, LocaleStore.getSavedLocale(context));

        Resources resources = context.getResources();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
