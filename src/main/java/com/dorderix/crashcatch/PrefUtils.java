/*
 * Wraps a named, app-private SharedPreferences file so that strings can be read and written by
 * key.
 */
package com.dorderix.crashcatch;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefUtils {

    private PrefUtils() {
    }

    /** A named preferences file of strings. */
    public static class PrefStore {
        private final SharedPreferences preferences;

        public PrefStore(Context context, String name) {
            preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        /** The value, or "" when none is kept. */
        public String getString(String key) {
            // A missing key gives "", so a missing key cannot be told apart from a stored empty
            // string.
            return preferences.getString(key, "");
        }

        public void putString(String key, String value) {
            // apply() updates memory at once but writes to disk in the background, so a read right
            // after this sees the new value.
            preferences.edit().putString(key, value).apply();
        }
    }
}
