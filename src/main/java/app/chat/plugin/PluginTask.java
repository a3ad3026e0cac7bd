/*
 * Base for named, numbered plugins that run against a shared PluginContext. init must be called
 * before storage is used, because it derives storage from the context's settings object.
 * Subclasses implement createSession for a package and run. Nested types carry the per-run state
 * and extras, the outcome code, and SettingsSyncTask, which persists a subclass's own JSON fields
 * under a key built from a package name and uses a pending flag to decide whether a save writes.
 */
package app.chat.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.b.e.a;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import config.RemoteConfigLoader;

public abstract class PluginTask {
    //插件名称
    public final String name;
    //插件ID
    public long id;
    //插件配置存储
    public a.Df0_2 storage;
    //上下文
    public PluginContext context;
    /**
     * A single static comparator shared by every plugin; it is declared with the raw Comparator
     * type.
     */
    public static Comparator comparator = new PluginComparator();

    public PluginTask(String name, long id) {
        this.name = name;
        this.id = id;
    }

    /**
     * plugin context
     */
    public static class PluginContext {
        public a settings;
        public Context context;
    }

    /**
     * 运行时额外上下文
     */
    public static class PluginExtras {

    }

    /**
     * 运行结果状态
     */
    public static class PluginResult {

        public int code;
        public RemoteConfigLoader.ConfigResult error;

        public PluginResult(int code, RemoteConfigLoader.ConfigResult error, Exception exception) {
            this.code = code;
            this.error = error;
        }

        public static PluginResult ofCode(int code) {
            return new PluginResult(code, null, null);
        }

        public static PluginResult ofError(RemoteConfigLoader.ConfigResult error) {
            return new PluginResult(0, error, null);
        }

        public static PluginResult failure() {
            return new PluginResult(-1, null, null);
        }

        /**
         * Only code 0 counts as success; failure() uses -1.
         */
        public boolean isSuccess() {
            return code == 0;
        }

    }

    /**
     * 插件持久化的配置
     */
    public static abstract class SettingsSyncTask {

        public a.Df0_2 storage;

        public String key;

        public boolean pending = true;

        public SettingsSyncTask(a.Df0_2 storage, String pkgName) {
            super();
            this.storage = storage;
            // NO_PADDING and NO_WRAP yield a single-line encoding with no trailing '=', giving
            // each package name its own key after the "target-pkg-" prefix.
            this.key = "target-pkg-" + android.util.Base64.encodeToString(pkgName.getBytes(), android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
        }

        public abstract void fromJson(JSONObject json) throws JSONException;

        /**
         * Returns true only when a non-empty stored string parses and fromJson completes; pending
         * is then cleared, so an immediate save writes nothing. Any parse or fromJson error
         * returns false and leaves pending as it was.
         */
        public boolean load() {
            String json = storage.Ni2(key, true);
            try {
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsObject = new JSONObject(json);
                    fromJson(jsObject);
                    setPending(false);
                    return true;
                }
            } catch (Exception e) {
            }
            return false;
        }

        /**
         * Writes only while pending is true. It starts true, so a fresh task saves once even
         * without a load. After a successful write, setPending(true) is needed after changing
         * fields before the next save writes again; a failed write returns false and keeps pending
         * set for a retry.
         */
        public boolean save() {
            //new changes?
            if (pending) {
                try {
                    JSONObject object = new JSONObject();
                    toJson(object);
                    storage.Jd4(key, object.toString(), true);
                    setPending(false);
                    return true;
                } catch (Exception e) {
                }
            }
            return false;
        }

        public void setPending(boolean pending) {
            this.pending = pending;
        }

        public abstract void toJson(JSONObject ret) throws JSONException;

    }

    /**
     * 运行前当前插件状态
     */
    public static class PluginState {

        public boolean enabled;

    }

    public abstract PluginResult createSession(String pkgName, PluginState state);

    /**
     * Being final, subclasses cannot skip it; ctx and ctx.settings must be non-null.
     */
    public final void init(PluginContext ctx) {
        this.context = ctx;
        this.storage = ctx.settings.Jd4().lp1("cs");
    }


    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    /**
     * 执行具体子类的操作
     *
     * @param extras
     */
    public abstract void run(PluginExtras extras);
}
