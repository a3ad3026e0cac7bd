package app.locale;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The language chosen for the app, kept in its own preferences file as a language tag.
 */
final class LocaleStore {
    private static final String PREFS = "app_locale";
    private static final String KEY_LOCALE = "locale";

    private LocaleStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static boolean hasSavedLocale(Context context) {
        return prefs(context).contains(KEY_LOCALE);
    }

    /** The chosen language, or the system's while none was chosen. */
    static Locale getSavedLocale(Context context) {
        String tag = prefs(context).getString(KEY_LOCALE, null);
        return tag == null ? SystemLocaleWatcher.getSystemLocale() : Locale.forLanguageTag(tag);
    }

    static void saveLocale(Context context, Locale locale) {
        prefs(context).edit().putString(KEY_LOCALE, locale.toLanguageTag()).apply();
    }

    /** Takes the system's current language as the app's. */
    static void syncLocale(Context context) {
        saveLocale(context, SystemLocaleWatcher.getSystemLocale());
    }
}
