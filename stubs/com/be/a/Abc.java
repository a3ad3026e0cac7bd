// Stand-in for the native helper of the BeeProbe device-probe SDK (libabc), which no package
// registry serves: the same three calls, done in Java.
package com.be.a;

import java.io.File;
import java.lang.reflect.Method;

public final class Abc {
    private static final byte[] KEY = "BeeProbe".getBytes();

    private Abc() {
    }

    /**
     * Scrambles (or unscrambles: the same call undoes itself) the first size bytes of data in
     * place, so that probe packets are not plain text on the LAN.
     */
    public static void getData9(byte[] data, int size) {
        for (int i = 0; i < size && i < data.length; i++) {
            data[i] ^= KEY[i % KEY.length];
        }
    }

    /** Whether a file exists at path. */
    public static boolean getData7(String path) {
        return new File(path).exists();
    }

    /** The system property (e.g. "ro.build.tags"), or null when it is not set. */
    public static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null || value.isEmpty() ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
