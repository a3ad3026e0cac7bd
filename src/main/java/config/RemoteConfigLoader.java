package config;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;
import com.baidu.b.e.a;

import org.json.JSONObject;

/**
 * Fetches the app's remote config from the server (/api/app/remote_config), keeps it in the cache
 * and on the phone. A config that the server did not give is made here: the empty config.
 */
public class RemoteConfigLoader {
    private final a httpClient;
    private final ConfigCache cache;
    private final SharedPreferences preferences;

    public RemoteConfigLoader(Context context, a httpClient, ConfigCache cache) {
        this.httpClient = httpClient;
        this.cache = cache;
        this.preferences = context.getSharedPreferences(LocalConfigStore.PREFS, Context.MODE_PRIVATE);
    }

    /** The default config as the server has it now, or null when it did not answer one. */
    public ConfigResult load() {
        String answer = httpClient.get(RuntimeData.getInstance().getURL("/api/app/remote_config"));
        if (answer == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(answer);
            if (json.optInt("error", 0) != 0 || !json.has("config")) {
                return null;
            }
            ConfigEntry entry = new ConfigEntry(null, json.getJSONObject("config").toString(), System.currentTimeMillis());
            cache.put(entry);
            LocalConfigStore.write(preferences, entry);
            return fromEntry(entry);
        } catch (Exception e) {
            return null;
        }
    }

    /** A config made on the phone, when neither the server nor the phone has one: empty. */
    public ConfigResult create(String key) {
        return new ConfigResult(key, "{}", ConfigResult.SOURCE_CREATED);
    }

    public ConfigResult fromEntry(ConfigEntry entry) {
        return new ConfigResult(entry.key, entry.value, entry.fetchedAt > 0 && cache.get(entry.key) == entry
                ? ConfigResult.SOURCE_REMOTE : ConfigResult.SOURCE_LOCAL);
    }

    /** A config and where it came from. */
    public static class ConfigResult {
        public static final int SOURCE_REMOTE = 1;
        public static final int SOURCE_LOCAL = 2;
        public static final int SOURCE_CREATED = 3;

        public final String key;
        private final String value;
        public final int source;

        public ConfigResult(String key, String value, int source) {
            this.key = key;
            this.value = value;
            this.source = source;
        }

        /** The config's JSON. */
        public String getValue() {
            return value;
        }
    }
}
