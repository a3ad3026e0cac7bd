/*
 * Collects crashes through xCrash and posts them to a report server, along with an app-info record
 * that is sent once per app version. init stores the caller's ids and starts setup only once: it
 * fetches an OAID, registers one crash callback, and queues an upload of every tombstone left from
 * earlier runs. Both report paths build a form body and post it through ReportClient, and they act
 * only on an HTTP 200. After a 200, the crash path deletes its tombstone and the app-info path
 * stores the reported version in preferences.
 */
package com.dorderix.crashcatch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import xcrash.ICrashCallback;
import xcrash.TombstoneManager;
import xcrash.TombstoneParser;
import xcrash.XCrash;

public class CrashCatchManager {

    private Context appContext;
    /**
     * Set by the first init that passes the app id check, so the OAID fetch, the xCrash setup and
     * the tombstone sweep run only once for each instance.
     */
    private volatile boolean started = false;

    /**
     * Stays null until the first successful init, so reportAppInfo and its success callback check
     * it before use.
     */
    private PrefUtils.PrefStore prefs;
    private String appId = "";
    private String userId;
    private String deviceId = "";
    private String referrer;
    private String gitName;

    private static volatile CrashCatchManager instance;

    private CrashCatchManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance, and the lock keeps two threads from both creating one.
     */
    public static CrashCatchManager getInstance() {
        if (instance == null) {
            synchronized (CrashCatchManager.class) {
                if (instance == null) {
                    instance = new CrashCatchManager();
                }
            }
        }
        return instance;
    }

    /**
     * An empty or null app id logs an error and returns before anything is stored. Calls after a
     * successful start still overwrite userId, referrer, context and appId, and later reports pick
     * these up, but they skip the setup below.
     */
    public void init(Context context,
                     String appId, String userId, String referrer) {

        if (TextUtils.isEmpty(appId)) {
            Log.e("CrashCatchManager", "请填写appid");
            return;
        }
        this.userId = userId;
        this.referrer = referrer;
        this.appContext = context.getApplicationContext();
        this.appId = appId;

        if (started) {
            return;
        }

        // Holds the last app version whose info post got a 200, which reportAppInfo compares
        // against.
        prefs = new PrefUtils.PrefStore(appContext, "device_crash_catch");

        started = true;

        // The callback may run right away on this thread or later from the provider. Its value
        // becomes deviceId, and the app-info post moves to the shared executor because
        // ReportClient.post blocks on the network.
        OaidHelper.fetchOaid(appContext, new OaidHelper.OaidCallback() {
            @Override
            public void onOaid(final String oaid) {

                setDeviceId(oaid);

                CrashUtils.AsyncExecutors.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        reportAppInfo(getAppContext(), oaid);
                    }
                });

            }
        });

        // 初始化xCrash并注册崩溃回调
        XCrash.init(context, new XCrash.InitParameters()
                .setAppVersion("1.2.3-beta456-patch789")
                .setJavaRethrow(true)
                .setJavaLogCountMax(10)
                .setJavaDumpAllThreadsWhiteList(new String[]{
                        "^main$",
                        "^Binder:.*",
                        ".*Finalizer.*"
                })
                .setJavaDumpAllThreadsCountMax(10)
                .setJavaCallback(xcrashLogLevel)
                .setNativeRethrow(true)
                .setNativeLogCountMax(10)
                .setNativeDumpAllThreadsWhiteList(new String[]{
                        "^xcrash\\.sample$",
                        "^Signal Catcher$",
                        "^Jit thread pool$",
                        ".*(R|r)ender.*",
                        ".*Chrome.*"
                })
                .setNativeDumpAllThreadsCountMax(10)
                .setNativeCallback(xcrashLogLevel)
                .setAnrRethrow(true)
                .setAnrLogCountMax(10)
                .setAnrCallback(xcrashLogLevel)
                .setAnrFastCallback(xcrashLogLevel)
                .setAnrCheckProcessState(false)
                .setPlaceholderCountMax(3)
                .setPlaceholderSizeKb(512)
                .setLogFileMaintainDelayMs(5000));

        // Every file from TombstoneManager.getAllTombstones() is posted at startup with a null emergency value. TombstoneManager.deleteTombstone
        // is called for a path only after an HTTP 200 response.
        CrashUtils.AsyncExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor so reading and posting old logs does not block init. The
                // posts happen one after another, because each post call returns only after its
                // response or a timeout.
                for (File file : TombstoneManager.getAllTombstones()) {
                    reportCrash(file.getAbsolutePath(), null);
                }
            }
        });
    }

    private Context getAppContext() {
        return appContext;
    }

    /**
     * Created when the instance is built, so it is already set when init hands it to xCrash for
     * Java, native, ANR and fast ANR crashes. It posts the new log at once; if that post does not
     * get a 200, the file stays for the next startup sweep.
     */
    private ICrashCallback xcrashLogLevel = new ICrashCallback() {
        @Override
        public void onCrash(String logPath, String emergency) throws Exception {
            reportCrash(logPath, emergency);
        }
    };

    /**
     * Falls back to an empty string if the package lookup throws. It can also return null when the
     * package has no versionName, and callers treat that like empty through TextUtils.isEmpty.
     */
    private String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception error) {
            error.printStackTrace();
        }
        return versionName;
    }

    private void setDeviceId(String oaid) {
        deviceId = oaid;
    }


    /**
     * Does nothing when the OAID is empty or null. If the stored package_version equals the
     * current version it returns without posting: a stored "2.0" with a current "2.0" sends
     * nothing, but a current "2.1" posts and stores "2.1" only after a 200, so a failed post is
     * tried again on the next start.
     */
    private void reportAppInfo(Context context, String oaid) {

        if (TextUtils.isEmpty(oaid)) {
            return;
        }
        StringBuilder params = new StringBuilder();
        params.append("app_id=").append(appId);

        String packageName = context.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            params.append("&package_name=").append(packageName);
        }

        String versionName = getVersionName(context);
        if (!TextUtils.isEmpty(versionName)) {
            if (prefs != null && TextUtils.equals(prefs.getString("package_version"), versionName)) {
                Log.d("crash_catch", "version is same");
                return;
            }
            params.append("&package_version=").append(versionName);
        }

        if (!TextUtils.isEmpty(referrer)) {
            params.append("&fr=").append(referrer);
        }

        params.append("&device_id=").append(oaid);

        ReportClient.getInstance()
                .post(CrashUtils.ReportEndpoints.appInfoUrl(), params.toString(), null, new ReportClient.ResponseCallback() {
                    @Override
                    public void onSuccess() {
                        if (getPrefs() != null) {
                            getPrefs().putString("package_version", versionName);
                        }
                    }
                });

    }

    /** Form-encodes a field of the crash log, so that its characters reach the server as they are. */
    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    private PrefUtils.PrefStore getPrefs() {
        return prefs;
    }

    /**
     * Parses the log into named sections and builds a form body from them. The body holds the Java
     * stack trace, the mapping asset if it has content, and every non-empty section under its own
     * name. Selected sections then repeat under lowercase names, followed by the app and user
     * identifiers. Any exception, including a parse failure, is printed and the log file is kept.
     */
    private void reportCrash(final String logPath, String emergency) {
        try {
            Map<String, String> val = TombstoneParser.parse(logPath, emergency);
            StringBuilder params = new StringBuilder();

            String stacktrace = val.get("java stacktrace");
            if (!TextUtils.isEmpty(stacktrace)) {
                params.append("java_stacktrace=").append(encode(stacktrace));
            }

            // Read on every report, and left out of the body when empty.
            String mapping = CrashUtils.AssetReader.readAsset(getAppContext(), "crash_proguard_map.txt");
            if (!TextUtils.isEmpty(mapping)) {
                params.append("&proguard_info=").append(encode(mapping));
            }

            // Section names are encoded too because they contain spaces: "Crash type" becomes
            // "Crash+type".
            for (String key : val.keySet()) {
                String value = val.get(key);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                params.append("&").append(encode(key)).append("=").append(encode(value));
            }

            // These sections already went out in the loop under their encoded names. They are
            // added again under separate lowercase names, so "Crash time" is also sent as
            // crash_date.
            String osVersion = val.get("OS version");
            if (!TextUtils.isEmpty(osVersion)) {
                params.append("&os_version=").append(encode(osVersion));
            }

            String abiList = val.get("ABI list");
            if (!TextUtils.isEmpty(abiList)) {
                params.append("&abi_list=").append(encode(abiList));
            }

            String crashType = val.get("Crash type");
            if (!TextUtils.isEmpty(crashType)) {
                params.append("&crash_type=").append(encode(crashType));
            }

            String crashTime = val.get("Crash time");
            if (!TextUtils.isEmpty(crashTime)) {
                params.append("&crash_date=").append(encode(crashTime));
            }

            String manufacturer = val.get("Manufacturer");
            if (!TextUtils.isEmpty(manufacturer)) {
                params.append("&manufacturer=").append(encode(manufacturer));
            }

            // The package, version, referrer, user, app and device values are appended as they
            // are, without encode.
            String packageName = getAppContext().getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                params.append("&package_name=").append(packageName);
            }

            String versionName = getVersionName(getAppContext());
            if (!TextUtils.isEmpty(versionName)) {
                params.append("&package_version=").append(versionName);
            }

            if (!TextUtils.isEmpty(referrer)) {
                params.append("&fr=").append(referrer);
            }

            if (!TextUtils.isEmpty(userId)) {
                params.append("&user_id=").append(userId);
            }

            // Always appended: appId starts as an empty string and init stores only a non-empty
            // id, so it is never null here.
            params.append("&app_id=").append(appId);

            if (!TextUtils.isEmpty(gitName)) {
                params.append("&git_name=").append(gitName);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                params.append("&device_id=").append(deviceId);
            }

            ReportClient.getInstance().post(CrashUtils.ReportEndpoints.crashUrl(), params.toString(), null, new ReportClient.ResponseCallback() {
                @Override
                public void onSuccess() {
                    try {
                        // Runs on the posting thread after a 200. Deleting the file keeps the
                        // startup sweep from sending it again.
                        TombstoneManager.deleteTombstone(logPath);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
            });
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

}
