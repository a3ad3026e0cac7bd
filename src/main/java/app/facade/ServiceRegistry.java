/*
 * Opens screens, keeps session values and runs simple server requests for the whole app, as one
 * shared instance that initApp attaches to the Application. As a lifecycle callback it records the
 * newest created or resumed AppCompatActivity in RuntimeData.currentActivity, and the
 * screen-opening methods start from that activity. If there is none, they start from the
 * application context with FLAG_ACTIVITY_NEW_TASK. Each opened screen gets its argument in an
 * Intent extra under Form.KEY, which getIntentParam and getIntentExtra read back. initApp must run
 * first, because context, appConfig and miscApi stay null until then.
 */
package app.facade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.Location;
import com.app.util.SPManager;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.UserListP;
import com.alibaba.fastjson.JSON;

import app.api2.AppHost;
import app.api2.MiscApi;
import app.update.UpdateChecker;
import app.core.listener.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's host: it knows the current screen, opens screens with their forms, keeps values
 * for the session and owns the MiscApi. initApp joins it to the application.
 */
public class ServiceRegistry implements AppHost, Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily by getInstance; the synchronized getter makes concurrent first calls share
     * one instance.
     */
    private static ServiceRegistry instance;

    /**
     * putPreference, getStringPreference, getCachedValue and clearPreference all use this map, so
     * values live in memory only and are gone when the process ends.
     */
    private final Map<String, Object> cache = new HashMap<>();
    /**
     * Holds the application context, never an activity, so keeping it in this long-lived instance
     * does not hold on to a closed screen.
     */
    private Context context;
    private AppConfig appConfig;
    private MiscApi miscApi;

    public static synchronized ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    @Override
    public void initApp(Context context, AppConfig appConfig, RuntimeData runtimeData) {
        // The Application cast when registering callbacks relies on this being the application
        // context.
        this.context = context.getApplicationContext();
        this.appConfig = appConfig;
        runtimeData.init(this.context, appConfig);
        ((Application) this.context).registerActivityLifecycleCallbacks(this);
        // Until this runs, getMiscApi returns null and fetchCurrentLocation throws a
        // NullPointerException.
        miscApi = new FunctionRouterImpl();
        runtimeData.setWeexAdapter(new ProtocolUrlApiImpl());
    }

    @Override
    public MiscApi getMiscApi() {
        return miscApi;
    }

    @Override
    public AppConfig getAppConfig2() {
        return appConfig;
    }

    @Override
    public Context getAppContext() {
        return context;
    }

    @Override
    public AppCompatActivity getCurrentActivity() {
        // May be null before the first AppCompatActivity is created or after the tracked one is
        // destroyed; it is not cleared on pause or stop.
        return RuntimeData.getInstance().getCurrentActivity();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getCachedValue(String key, boolean clear) {
        // With clear set, the value is removed as it is read, so it serves one reader only; a
        // wrong T fails with ClassCastException at the caller's assignment.
        return (T) (clear ? cache.remove(key) : cache.get(key));
    }

    @Override
    public void putPreference(String key, Object value) {
        cache.put(key, value);
    }

    @Override
    public String getStringPreference(String key, boolean clear) {
        Object value = getCachedValue(key, clear);
        // A missing key and a stored null both give an empty string.
        return value == null ? "" : value.toString();
    }

    @Override
    public void clearPreference(String key) {
        cache.remove(key);
    }

    @Override
    public void startService() {
        // A null serviceClass means the config has no service, and nothing is started.
        if (appConfig.serviceClass != null) {
            context.startService(new Intent(context, appConfig.serviceClass));
        }
    }

    private Context starter() {
        Activity current = getCurrentActivity();
        // Starting from the current activity keeps the new screen in that activity's task.
        return current != null ? current : context;
    }

    /**
     * A Form goes in as an object and any other non-null argument as its toString text, both under
     * Form.KEY; for example, openActivityWithString(cls, "audio", -1) stores "audio", which
     * getIntentParam returns. A null argument adds no extra.
     */
    private Intent intent(Class<? extends Activity> cls, Object param) {
        Intent intent = new Intent(context, cls);
        if (param instanceof Form) {
            intent.putExtra(Form.KEY, (Form) param);
        } else if (param != null) {
            intent.putExtra(Form.KEY, param.toString());
        }
        return intent;
    }

    private void open(Intent intent, int requestCode) {
        Activity current = getCurrentActivity();
        // A result comes back only when there is a current activity and requestCode is 0 or more;
        // a negative code, such as the -1 from openWebPage, starts a plain launch.
        if (current != null && requestCode >= 0) {
            current.startActivityForResult(intent, requestCode);
        } else {
            if (current == null) {
                // With no activity, starter() returns the application context, and Android
                // requires NEW_TASK to start an activity from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            starter().startActivity(intent);
        }
    }

    @Override
    public void openActivityForResult(Class<? extends Activity> cls, int requestCode) {
        open(intent(cls, null), requestCode);
    }

    @Override
    public void openActivityWithForm(Class<? extends Activity> cls, Form o, int requestCode) {
        open(intent(cls, o), requestCode);
    }

    @Override
    public void openActivityWithString(Class<? extends Activity> cls, String type, int requestCode) {
        open(intent(cls, type), requestCode);
    }

    /**
     * flags below 0 add none; finishCurrent closes the screen it was opened from.
     */
    @Override
    public void openPageWithFlag(Class<? extends Activity> cls, Form o, boolean finishCurrent, int flags) {
        // When no screen is current, openPageForm takes its null-activity path, so finishCurrent
        // has no effect.
        openPageForm(getCurrentActivity(), cls, o, finishCurrent, flags);
    }

    @Override
    public void openPageForm(Activity activity, Class<? extends Activity> cls, Form o, boolean finishCurrent, int flags) {
        Intent intent = intent(cls, o);
        if (flags >= 0) {
            intent.addFlags(flags);
        }
        // Without an activity, the screen starts from the application context and the method
        // returns early, so finishCurrent is ignored.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        // The new screen is started before the old one is finished, so the task is never left
        // empty between the two.
        activity.startActivity(intent);
        if (finishCurrent) {
            activity.finish();
        }
    }

    @Override
    public void openWebPage(Class<? extends Activity> cls, String url) {
        open(intent(cls, url), -1);
    }

    @Override
    public void finishActivity(Activity activity) {
        activity.finish();
    }

    @Override
    public void finishApp() {
        Activity current = getCurrentActivity();
        if (current != null) {
            // finishAffinity closes this activity and those below it in the task that share its
            // affinity; with no current activity nothing happens.
            current.finishAffinity();
        }
    }

    @Override
    public void navigateWithIntent(Intent intentObject, Form o) {
        // A null form sends the intent unchanged; delivery goes only to receivers registered with
        // LocalBroadcastManager in this process.
        if (o != null) {
            intentObject.putExtra(Form.KEY, o);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentObject);
    }

    @Override
    public void showDialogMessage(Context context, int layoutResId, String message) {
        new AlertDialog.Builder(context).setIcon(layoutResId).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void setLoadingVisible(boolean visible, boolean animated) {
        Activity current = getCurrentActivity();
        // Activities that do not implement BaseView are ignored.
        if (current instanceof BaseView) {
            if (visible) {
                ((BaseView) current).showProgress();
            } else {
                ((BaseView) current).hideProgress();
            }
        }
    }

    /**
     * Both callers are the app's update routes: app://soft_versions/upgrade (manual, true) and
     * app://theme/update when a newer version is out (false).
     */
    @Override
    public void setNetworkEnabled(boolean manual) {
        UpdateChecker.check(manual);
    }

    @Override
    public String getHostUrl(String key) {
        // The key gets a leading slash, so "api/app/config" becomes "/api/app/config" before
        // RuntimeData builds the full URL.
        return RuntimeData.getInstance().getURL("/" + key);
    }

    @Override
    public String getIntentParam(Intent intent) {
        return intent.getStringExtra(Form.KEY);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getIntentExtra(Intent intent) {
        return (T) intent.getSerializableExtra(Form.KEY);
    }

    @Override
    public String getSecretKey(String token) {
        return RuntimeData.getInstance().getSid();
    }

    @Override
    public void saveTabs(String key, UserListP userListP) {
        // Key "home" is stored as "tabs_home" holding the tabs list as JSON; getSavedTabs reads
        // the same prefixed key.
        SPManager.getInstance().putString("tabs_" + key, JSON.toJSONString(userListP.getTabs()));
    }

    @Override
    public List<TabMenu> getSavedTabs(String key) {
        String tabs = SPManager.getInstance().getString("tabs_" + key);
        // Returns null when nothing has been saved under the key.
        return tabs == null ? null : JSON.parseArray(tabs, TabMenu.class);
    }

    @Override
    public void fetchLegacyResult(String token, int i, RequestDataCallback<GeneralResultP> callback) {
        List<NameValuePair> params = new ArrayList<>();
        // The token is sent as the "type" field and the number as the "status" field.
        params.add(new NameValuePair("type", token));
        params.add(new NameValuePair("status", String.valueOf(i)));
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/app/report_choice"), params, callback);
    }

    @Override
    public void fetchServerUrls(RequestDataCallback<ProtocolUrlListP> callback) {
        HTTPCaller.Instance().get(ProtocolUrlListP.class, RuntimeData.getInstance().getURL("/api/app/protocol_urls"), callback);
    }

    @Override
    public void fetchCurrentLocation(RequestDataCallback<Location> callback) {
        miscApi.fetchLocation(callback);
    }

    @Override
    public void uploadFile(String token, RequestDataCallback<GeneralResultP> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("file", token));
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/uploads"), params, callback);
    }

    @Override
    public void sendCodeRequest(String type, String target, String mode, int requestCode, RequestDataCallback<GeneralResultP> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("type", type));
        params.add(new NameValuePair("mobile", target));
        params.add(new NameValuePair("mode", mode));
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/users/send_sms"), params, callback);
    }

    @Override
    public void fetchBaseConfig(RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().get(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/app/config"), callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Tracking on create as well as on resume makes a screen current as soon as it exists, and
        // again whenever the user comes back to it.
        track(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        track(activity);
    }

    private void track(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            // Other activity types leave the previous value in place.
            RuntimeData.getInstance().currentActivity = (AppCompatActivity) activity;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the value, so destroying a background screen keeps the
        // current one.
        if (RuntimeData.getInstance().currentActivity == activity) {
            RuntimeData.getInstance().currentActivity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Starts and stops are forwarded for every activity, with no type check, unlike track.
        RuntimeData.getInstance().onActivityStarted();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        RuntimeData.getInstance().onActivityStopped();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
