package config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The configs kept on the phone: what this run fetched, else what an earlier run kept.
 */
public class LocalConfigStore {
    static final String PREFS = "remote_config";

    private final SharedPreferences preferences;
    private final ConfigCache cache;

    public LocalConfigStore(Context context, ConfigCache cache) {
        this.preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.cache = cache;
    }

    /** The config of key (null: the default one), or null when none was ever fetched. */
    public ConfigEntry read(String key) {
        ConfigEntry entry = cache.get(key);
        if (entry != null) {
            return entry;
        }
        String value = preferences.getString(prefKey(key), null);
        return value == null ? null : new ConfigEntry(key, value, preferences.getLong(prefKey(key) + ".at", 0));
    }

    static void write(SharedPreferences preferences, ConfigEntry entry) {
        preferences.edit().putString(prefKey(entry.key), entry.value).putLong(prefKey(entry.key) + ".at", entry.fetchedAt).apply();
    }

    static String prefKey(String key) {
        return key == null ? "default" : "key." + key;
    }
}
