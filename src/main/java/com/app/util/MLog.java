package com.app.util;

import android.util.Log;

public class MLog {
    /** Set in debug builds: more detail goes to the log. */
    public static boolean debug = false;
    /** The r lines kept for a report (getReportLog), at most about this many characters. */
    private static final int REPORT_LOG_SIZE = 8 * 1024;
    private static final StringBuilder reportLog = new StringBuilder();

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

    public static void d(String msg) {
        Log.d("MLog", String.valueOf(msg));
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

    public static void r(String msg) {
        r("MLog", msg);
    }

    /** A message worth keeping in a release build too (a failure the user may report). */
    public static void r(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        synchronized (reportLog) {
            reportLog.append(System.currentTimeMillis()).append(' ').append(tag).append(": ").append(msg).append('\n');
            if (reportLog.length() > REPORT_LOG_SIZE) {
                reportLog.delete(0, reportLog.length() - REPORT_LOG_SIZE);
            }
        }
    }

    /** The r lines kept since the last report, which this empties. */
    public static String getReportLog() {
        synchronized (reportLog) {
            String log = reportLog.toString();
            reportLog.setLength(0);
            return log;
        }
    }

    /** In debug builds, writes the process's recent logcat lines to this log, to read after an error. */
    public static void logcat() {
        if (debug) {
            logcat(new String[]{"logcat", "-d", "-t", "200"});
        }
    }
}
