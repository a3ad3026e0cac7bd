// Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud), which no package registry
// serves. The SDK fingerprints the device at Shumei's servers; the stand-in reaches none: create
// gives the device a random id of its own, kept in the app's preferences, and getDeviceId answers
// it ("" before create).
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class SmAntiFraud {
    private static String deviceId = "";

    public static class SmOption {
        private String organization;
        private String appId;
        private String publicKey;
        private Set<String> notCollect = Collections.emptySet();

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        /** What the SDK is not to collect ("imei", "apps", ...). */
        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = new HashSet<>(notCollect);
        }
    }

    /** False without an organization: the SDK refuses to start. */
    public static synchronized boolean create(Context context, SmOption smOption) {
        if (context == null || smOption == null || smOption.organization == null || smOption.organization.isEmpty()) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences("sm_anti_fraud", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = "SM" + UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_id", id).apply();
        }
        deviceId = id;
        return true;
    }

    public static synchronized String getDeviceId() {
        return deviceId;
    }
}
