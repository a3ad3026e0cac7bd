package com.app.util;

import android.util.Log;

public class MLog {
    /** Set in debug builds: more detail goes to the log. */
    public static boolean debug = false;

    public static void i(String msg) {
        i("MLog", msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w("MLog", msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e("MLog", String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    /**
     * Runs logcat with the arguments (such as "-d", "-s", "TAG") and writes what it prints to this
     * log; where there is no logcat, says so.
     */
    public static void logcat(String[] command) {
        try {
            Process process = Runtime.getRuntime().exec(command);
            try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    d("logcat", line);
                }
            }
        } catch (java.io.IOException e) {
            w("MLog", "no logcat: " + e.getMessage());
        }
    }

    /** A message worth keeping in a release build too (a failure the user may report). */
    public static void r(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
