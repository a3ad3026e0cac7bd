/*
 * Exposes the app's environment data through static calls. Each method fetches the
 * core.ConfigRegistry singleton at call time. It then either asks the registry for section keys or
 * forwards to the environment object the registry returns. Nothing is cached here, so every call
 * sees whatever the registry holds at that moment.
 */
package app.settings;

import android.content.Context;

import java.util.Set;

/**
 * Abstract and made only of static members, so it serves as a namespace and keeps no state of its
 * own.
 */
public abstract class AppEnvironment {

    /**
     * Reads straight from the registry instead of going through its environment object.
     */
    public static Set<String> getSectionKeys() {
        return core.ConfigRegistry.getInstance().getSectionKeys();
    }

    public static String getIdentifier() {
        return core.ConfigRegistry.getInstance().getEnvironment().getIdentifier();
    }

    public static String getAppName() {
        return core.ConfigRegistry.getInstance().getEnvironment().getAppName();
    }

    public static String getLabel() {
        return core.ConfigRegistry.getInstance().getEnvironment().getLabel();
    }

    public static String getSource() {
        return core.ConfigRegistry.getInstance().getEnvironment().getSource();
    }

    public static String getBuildId() {
        return core.ConfigRegistry.getInstance().getEnvironment().getBuildId();
    }

    public static int getMode() {
        return core.ConfigRegistry.getInstance().getEnvironment().getMode();
    }

    public static int getVersionCode() {
        return core.ConfigRegistry.getInstance().getEnvironment().getVersionCode();
    }

    public static String getContext() {
        return core.ConfigRegistry.getInstance().getEnvironment().getContext();
    }

    public static Context getAndroidContext() {
        return core.ConfigRegistry.getInstance().getEnvironment().getAndroidContext();
    }

    /**
     * The setters pass their argument through unchanged; whether later getters reflect it is up to
     * the environment object.
     */
    public static void setSummary(String summary) {
        core.ConfigRegistry.getInstance().getEnvironment().setSummary(summary);
    }

    public static void setOwner(String owner) {
        core.ConfigRegistry.getInstance().getEnvironment().setOwner(owner);
    }

    public static void setLocale(String locale) {
        core.ConfigRegistry.getInstance().getEnvironment().setLocale(locale);
    }
}
