package config;

/**
 * One stored config: its key, its value (the config's JSON) and when it was fetched.
 */
public class ConfigEntry {
    public final String key;
    public final String value;
    public final long fetchedAt;

    public ConfigEntry(String key, String value, long fetchedAt) {
        this.key = key;
        this.value = value;
        this.fetchedAt = fetchedAt;
    }
}
