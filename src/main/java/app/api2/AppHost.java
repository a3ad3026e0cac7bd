/*
 * Defines what an app host must provide: the MiscApi, opening activities and pages (often with a
 * Form or a request code), reading and writing preferences, asynchronous fetches that answer
 * through RequestDataCallback, and the app context, config and current activity. Only getUi and
 * openUrl have bodies. Both go through getMiscApi, so an implementer supplies that together with
 * every abstract method.
 */
package app.api2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.Location;

public interface AppHost {
    MiscApi getMiscApi();

    /**
     * The app's router and toasts: the MiscApi seen as the session helper.
     */
    default SessionHolder getUi() {
        // The cast throws ClassCastException unless the object from getMiscApi also implements
        // SessionHolder; openUrl inherits that requirement.
        return (SessionHolder) getMiscApi();
    }

    default void openUrl(String url) {
        // Looks up the session helper on each call instead of caching it, so a host that swaps its
        // MiscApi is seen at once.
        getUi().openUrl(url);
    }

    <T> T getCachedValue(String key, boolean clear);

    /**
     * The value is taken as Object, so the implementation decides which stored types it supports.
     */
    void putPreference(String key, Object value);

    String getStringPreference(String key, boolean defaultValue);

    void clearPreference(String key);

    void startService();

    void openActivityForResult(Class<? extends Activity> cls, int requestCode);

    void openActivityWithForm(Class<? extends Activity> cls, Form o, int requestCode);

    void openActivityWithString(Class<? extends Activity> cls, String type, int requestCode);

    void finishActivity(Activity activity);

    Context getAppContext();

    void showDialogMessage(Context context, int layoutResId, String message);

    /**
     * Marked deprecated; it still reports through a GeneralResultP callback, like the other
     * fetches.
     */
    @Deprecated
    void fetchLegacyResult(String token, int i, RequestDataCallback<GeneralResultP> callback);

    void fetchServerUrls(RequestDataCallback<ProtocolUrlListP> callback);

    void fetchCurrentLocation(RequestDataCallback<Location> callback);

    void finishApp();

    void openPageWithFlag(Class<? extends Activity> cls, Form o, boolean value, int requestCode);

    void uploadFile(String token, RequestDataCallback<GeneralResultP> callback);

    void sendCodeRequest(String type, String target, String mode, int requestCode, RequestDataCallback<GeneralResultP> callback);

    void fetchBaseConfig(RequestDataCallback<GeneralResultP> callback);

    void openPageForm(Activity activity, Class<? extends Activity> cls, Form o, boolean value, int requestCode);

    void openWebPage(Class<? extends Activity> cls, String url);

    void navigateWithIntent(Intent intentObject, Form o);

    void setLoadingVisible(boolean visible, boolean animated);

    AppConfig getAppConfig2();

    void initApp(Context context, AppConfig appConfig, RuntimeData runtimeData);

    String getHostUrl(String key);

    void setNetworkEnabled(boolean enabled);

    AppCompatActivity getCurrentActivity();

    String getIntentParam(Intent intent);

    <T> T getIntentExtra(Intent intent);

    String getSecretKey(String token);

    /**
     * Keeps the tabs a list came with (the home tab's, "yuanfen"), for the next start.
     */
    void saveTabs(String key, com.app.model.protocol.UserListP userListP);

    /**
     * The tabs kept by saveTabs, or null.
     */
    java.util.List<com.app.model.protocol.bean.TabMenu> getSavedTabs(String key);
}
