// Shared by the push SDK stand-ins (Xiaomi, Meizu, Vivo, OPPO/heytap, Huawei), which no package
// registry serves. With no push server, a registration gives this device an id of its own for the
// vendor and the app, kept until the app's data is cleared, and hands it to the app the way the
// vendor's SDK does: a broadcast to the app's declared receiver, or a callback.
package pushstandin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class StandInPush {
    private static final String PREFS = "standin_push";

    private StandInPush() {
    }

    /** The id registered for vendor and appId, or null before a registration. */
    public static String registeredId(Context context, String vendor) {
        return prefs(context).getString(vendor, null);
    }

    public static String register(Context context, String vendor, String appId) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = vendor + "|" + context.getPackageName() + "|" + appId + "|" + androidId;
        String id = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        prefs(context).edit().putString(vendor, id).apply();
        return id;
    }

    /** Sends the intent to the app's own receivers only, as a vendor's push service does. */
    public static void deliver(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
