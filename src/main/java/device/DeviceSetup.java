/*
 * Sets up the phone-level services when the app starts, then reports the phone to the server. init
 * first gives the crash capture and anti-fraud SDKs their settings, and only then starts
 * reportDevice on a thread from ExecutorFacade, so the anti-fraud id is requested after that SDK
 * has been initialised. The report is a form POST of five name/value pairs: the device id from
 * getDeviceId, the anti-fraud id, and three checks sent as "true" or "false". getDeviceId reuses
 * the mid read through MidManager, or creates and stores a new one as SHA-1 hex.
 */
package device;

import android.app.Application;
import android.content.Context;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;
import com.dorderix.crashcatch.CrashCatchManager;
import com.tencent.mid.cache.MidInfo;
import com.tencent.mid.cache.MidManager;
import com.tencent.mid.cache.MidUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import antifraud.AntiFraudManager;
import app.executor.ExecutorFacade;
import security.DeviceStatus;
import security.RootDetector;

/**
 * What the app sets up about the phone at start (MiscApi.initSdk): crash capture, the anti-fraud
 * SDK, and a report of the phone to the server (its device id, anti-fraud id and the root, adb
 * and accessibility checks).
 */
public final class DeviceSetup {

    private DeviceSetup() {
    }

    public static void init(Application application) {
        // The user is null when nobody is signed in, and crash capture then receives a null user
        // id instead of an id string.
        User user = RuntimeData.getInstance().getUser();
        CrashCatchManager.getInstance().init(application, application.getString(R.string.crash_app_id),
                user == null ? null : String.valueOf(user.getId()), RuntimeData.getInstance().getCid());
        AntiFraudManager.getInstance().init(application.getString(R.string.antifraud_organization),
                application.getString(R.string.antifraud_app_id), application.getString(R.string.antifraud_public_key));
        // The report runs off the calling thread, so its checks and its post do not hold up
        // startup.
        ExecutorFacade.getInstance().startThread(() -> reportDevice(application));
    }

    /**
     * The phone's device id (mid): the one kept by an earlier run, else a new one, kept from now on.
     */
    public static synchronized String getDeviceId(Context context) {
        MidManager manager = MidManager.getInstance(context);
        MidInfo info = manager.readMidInfo();
        if (MidUtils.isValidMid(info.getMid())) {
            return info.getMid();
        }
        // A random UUID plus nanoTime, hashed by sha1, gives a new id of 40 lowercase hex
        // characters.
        String mid = sha1(UUID.randomUUID() + ":" + System.nanoTime());
        // Stored so that later calls find it as the kept mid and return the same id.
        manager.storeMid(mid);
        return mid;
    }

    static void reportDevice(Context context) {
        DeviceStatus status = new DeviceStatus();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("device_id", getDeviceId(context)));
        params.add(new NameValuePair("antifraud_id", AntiFraudManager.getInstance().getDeviceId()));
        params.add(new NameValuePair("rooted", String.valueOf(RootDetector.isRooted())));
        params.add(new NameValuePair("adb_enabled", String.valueOf(status.isAdbEnabled(context))));
        params.add(new NameValuePair("accessibility", String.valueOf(status.isAccessibilityEnabled(context))));
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/app/devices"), params, null);
    }

    /**
     * Hex SHA-1 of the text's UTF-8 bytes, 20 digest bytes giving 40 characters.
     */
    private static String sha1(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, and %02x pads it to two digits, so
                // byte 10 becomes "0a" and byte -1 becomes "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Every Java platform must provide SHA-1 and UTF-8, so this wraps checked exceptions
            // that are not expected at run time.
            throw new IllegalStateException(e);
        }
    }
}
