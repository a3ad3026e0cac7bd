package config;

import java.util.HashMap;
import java.util.Map;

/**
 * The configs fetched in this run, by key (null is the app's default config).
 */
public class ConfigCache {
    private final Map<String, ConfigEntry> entries = new HashMap<>();

    public synchronized void put(ConfigEntry entry) {
        entries.put(entry.key, entry);
    }

    public synchronized ConfigEntry get(String key) {
        return entries.get(key);
    }
}
