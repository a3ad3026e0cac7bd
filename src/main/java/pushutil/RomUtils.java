/*
 * Chooses a push channel by matching the phone's Build.BRAND or Build.MANUFACTURER against fixed
 * lowercase names. The four brand checks are independent of each other. useBaiduPush is true only
 * when none of them match and the app's manifest meta-data holds the BAIDU_API_KEY entry. It reads
 * the package manager through RuntimeData's context, so that context must be set before it is
 * called.
 */
package pushutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.app.model.RuntimeData;

import java.util.Locale;

/**
 * Which vendor's push channel suits this phone, by the phone's brand (or maker). Baidu's channel
 * serves the other phones, and only when the app is configured for it.
 */
public final class RomUtils {
    /**
     * Only the presence of this meta-data key matters; its value is never read here.
     */
    public static final String BAIDU_API_KEY = "com.baidu.push.api_key";

    private RomUtils() {
    }

    public static boolean useOppoPush() {
        return isBrand("oppo", "realme", "oneplus");
    }

    public static boolean useHuaweiPush() {
        return isBrand("huawei", "honor");
    }

    public static boolean useTelbeNor() {
        return isBrand("xiaomi", "redmi");
    }

    public static boolean useMeizuPush() {
        return isBrand("meizu");
    }

    public static boolean useBaiduPush() {
        // The brand channels win: a Huawei phone never gets Baidu, even when the key is present.
        if (useOppoPush() || useHuaweiPush() || useTelbeNor() || useMeizuPush()) {
            return false;
        }
        Context context = RuntimeData.getInstance().getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the app declares no meta-data at all, and that counts as not
            // configured.
            return info.metaData != null && info.metaData.get(BAIDU_API_KEY) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean isBrand(String... brands) {
        String brand = lower(Build.BRAND);
        String maker = lower(Build.MANUFACTURER);
        for (String name : brands) {
            // Equality is exact, so there is no substring matching: "huawei nova" as a brand
            // matches nothing. A phone with brand "redmi" and maker "xiaomi" matches on either
            // field.
            if (name.equals(brand) || name.equals(maker)) {
                return true;
            }
        }
        return false;
    }

    private static String lower(String text) {
        // Locale.ROOT keeps the lowercasing the same on every device locale, whatever case rules
        // that locale has. A null field becomes "", which equals none of the names.
        return text == null ? "" : text.toLowerCase(Locale.ROOT);
    }
}
