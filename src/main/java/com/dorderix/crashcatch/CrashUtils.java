package com.dorderix.crashcatch;

import android.content.Context;

import com.app.model.RuntimeData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What the crash reporter needs around it: one background thread for its posts, the addresses it
 * posts to (at the app's server), and the app's asset files.
 */
public final class CrashUtils {

    private CrashUtils() {
    }

    /** One thread, so reports go out one after another. */
    public static final class AsyncExecutors {
        private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "crash-catch");
            thread.setDaemon(true);
            return thread;
        });

        public static ExecutorService getInstance() {
            return EXECUTOR;
        }
    }

    public static final class ReportEndpoints {
        /** Where the app's name and version go, once a version. */
        public static String appInfoUrl() {
            return RuntimeData.getInstance().getURL("/api/crash/app_info");
        }

        /** Where each crash goes. */
        public static String crashUrl() {
            return RuntimeData.getInstance().getURL("/api/crash/reports");
        }
    }

    public static final class AssetReader {
        /** The asset's text, or null when the app has no such asset. */
        public static String readAsset(Context context, String name) {
            try (InputStream in = context.getAssets().open(name)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            } catch (Exception e) {
                return null;
            }
        }
    }
}
