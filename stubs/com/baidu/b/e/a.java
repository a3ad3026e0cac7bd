// Stand-in for a class of Baidu's SDK (com.baidu.b.e.a), which no package registry serves: the
// SDK's small HTTP client, used here to fetch the remote config, and its settings stores, kept
// here in the app's SharedPreferences.
package com.baidu.b.e;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class a {
    private final Context context;

    public a(Context context) {
        this.context = context;
    }

    /** The settings root, from which lp1 opens a store. */
    public a Jd4() {
        return this;
    }

    /** The settings store of the name. */
    public Df0_2 lp1(String name) {
        return new Df0_2(context.getSharedPreferences("baidu_" + name, Context.MODE_PRIVATE));
    }

    /** One settings store: strings by key. The flag (kept apart by the SDK) is not used here. */
    public static class Df0_2 {
        private final SharedPreferences preferences;

        Df0_2(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /** The value of the key, or null. */
        public String Ni2(String key, boolean flag) {
            return preferences.getString(key, null);
        }

        public void Jd4(String key, String value, boolean flag) {
            preferences.edit().putString(key, value).apply();
        }
    }

    /** The body of a GET of url, or null when it failed or did not answer 200. */
    public String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
