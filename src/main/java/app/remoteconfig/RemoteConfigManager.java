/*
 * Holds one shared, lazily created manager that builds a config cache, a remote loader and a local
 * store over the application context. getCurrentConfig returns the held result once one exists.
 * Otherwise it reloads, trying the loader first and then the local store, at most once per hour.
 * If both give nothing, it falls back to loader.create(null). getConfigValue is the static entry
 * point that returns the string value of that result.
 */
package app.remoteconfig;

import android.content.Context;

import com.baidu.b.e.a;

import config.ConfigCache;
import config.ConfigEntry;
import config.LocalConfigStore;
import config.RemoteConfigLoader;
import config.RemoteConfigLoader.ConfigResult;

/**
 * 配置
 */
public final class RemoteConfigManager {
    public static volatile RemoteConfigManager instance;

    public final Context appContext;
    public ConfigCache cache;
    public RemoteConfigLoader loader;
    public LocalConfigStore localStore;
    public ConfigResult currentConfig;
    public long lastFetchTime;
    public ConfigResult fallbackConfig;

    public RemoteConfigManager(Context context) {
        // The application context is kept, not the context passed in, because this object lives as
        // a shared instance.
        this.appContext = context.getApplicationContext();
        this.cache = new ConfigCache();
        a httpClient = new a(appContext);
        this.loader = new RemoteConfigLoader(appContext, httpClient, cache);
        this.localStore = new LocalConfigStore(appContext, cache);
    }

    public static String getConfigValue(Context context) {
        // This lock only serialises calls made through this method; instance creation in
        // getInstance is guarded by the ConfigEntry.class lock.
        synchronized (RemoteConfigManager.class) {
            RemoteConfigManager manager = getInstance(context);
            ConfigResult result = manager.getCurrentConfig();
            return result.getValue();
        }
    }

    public static RemoteConfigManager getInstance(Context context) {
        synchronized (ConfigEntry.class) {
            if (instance == null) {
                instance = new RemoteConfigManager(context);
            }
            return instance;
        }
    }

    public final ConfigResult fetchFromRemote(String key) {
        return loader.create(key);
    }

    public final ConfigResult fetchLatest() {
        try {
            return loadConfig(null);
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * This returns null when the local store has no entry for the key.
     */
    public final ConfigResult loadFromLocal(String key) {
        ConfigEntry entry = localStore.read(key);
        if (entry != null) {
            return loader.fromEntry(entry);
        }
        return null;
    }

    /**
     * The local store is read only when loader.load() returns null; fetchLatest passes a null key.
     */
    public final ConfigResult loadConfig(String key) {
        ConfigResult entry = loader.load();
        if (entry == null) {
            entry = loadFromLocal(key);
        }
        return entry;
    }

    /**
     * Once currentConfig is non-null, it is returned unchanged on every later call, so the hourly
     * check below only applies while no result is held.
     */
    public final ConfigResult getCurrentConfig() {
        if (currentConfig != null) {
            return currentConfig;
        }
        // lastFetchTime starts at 0, so the first call always reloads, because now minus 0 is far
        // above 3600000 ms; Math.abs also treats a clock set backwards by over an hour as due.
        long now = System.currentTimeMillis();
        // Reload at most once per hour
        if (Math.abs(now - lastFetchTime) > 3600000) {
            currentConfig = fetchLatest();
            lastFetchTime = now;
        }
        if (currentConfig != null) {
            return currentConfig;
        }
        // This reached only when both reload paths gave null. The result of create is stored, so
        // the next call returns it if it is non-null.
        if (fallbackConfig == null) {
            currentConfig = fetchFromRemote(null);
        }
        return currentConfig;
    }
}
