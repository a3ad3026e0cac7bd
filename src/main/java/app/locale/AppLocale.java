/*
 * Static entry point for the app's locale handling. initialize stores the Application, registers
 * the system-locale watcher, sets the JVM default locale from the app's resources and can also
 * start LocaleInitializer. The stored Application is shared state used by getSavedLocale,
 * hasSavedLocale, applySavedLocale, setAppLocale and updateResourcesLocale, so initialize must run
 * before any of them. Locale reads come from SystemLocaleWatcher's cached value or from
 * LocaleStore, and writes go through LocaleUtil to change Resources configurations and the default
 * locale. setAppLocale saves the new locale, applies it to the given context and the Application,
 * and then notifies the single registered listener.
 */
package app.locale;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

/** 应用的语言管理器 初始化：在 Application 中调用 init() */

public final class AppLocale {
    /**
     * Set by initialize and null until then; LocaleStore calls and the Application resource
     * updates below read it.
     */
    public static Application application;
    /**
     * Holds a single subscriber, and each call to setLocaleListener replaces it.
     * SystemLocaleWatcher reads it through getLocaleListener as well.
     */
    public static LocaleChangeListener localeListener;

    // ==================== 初始化 ====================
    public static void init(Application app) {
        initialize(app, true);
    }

    /**
     * 公共初始化
     *
     * @param app Application
     * @param initializeMain 是否同时调用 LocaleInitializer.start()
     */
    public static void initialize(Application app, boolean initializeMain) {
        // Assigned before the watcher is registered, because the watcher's configuration callback
        // reads it through getApplication().
        application = app;

        SystemLocaleWatcher.register(app);

        // 设置默认 Locale
        LocaleUtil.setDefaultLocale(app);

        if (initializeMain) {
            LocaleInitializer.start(app);
        }
    }

    // ==================== 获取当前语言 ====================
    public static Locale getAppLocale() {
        // 返回最新的系统语言快照（通过 SystemLocaleWatcher 缓存）
        return SystemLocaleWatcher.getSystemLocale();
    }

    /** 获取所存储的应用语言 */
    public static Locale getSavedLocale() {
        return LocaleStore.getSavedLocale(application);
    }

    public static boolean hasSavedLocale() {
        return LocaleStore.hasSavedLocale(application);
    }

    // ==================== 读取并根据配置的当前语言规则，创建当前语言的上下文 ====================
    public static Context wrapContext(Context context) {
        // Compares the context's first configured locale with the saved one. When they match, the
        // caller's context comes back unchanged and no configuration context is created.
        if (LocaleUtil.getContextLocale(context).equals(LocaleStore.getSavedLocale(context))) {
            // 语言没变
            return context;
        }

        return LocaleUtil.createLocalizedContext(context, LocaleStore.getSavedLocale(context));
    }

    public static boolean applySavedLocale(Context context) {
        LocaleStore.syncLocale(context);

        // Unlike wrapContext, the target here is the cached system locale from getAppLocale, not
        // the saved locale, and the check runs only after syncLocale.
        if (LocaleUtil.getContextLocale(context).equals(getAppLocale())) {
            // 语言没变
            return false;
        }

        // 使用当前系统语言

        // 更新传入上下文的资源和默认语言
        LocaleUtil.setResourcesLocale(context.getResources(), getAppLocale());
        // Runs after the resources update, so the default locale is read from the configuration
        // that was just set.
        LocaleUtil.setDefaultLocale(context);

        // 同步 Application 上下文
        if (context != application) {
            // The check is by reference: when the caller passes the Application itself, it was
            // already updated above.
            LocaleUtil.setResourcesLocale(application.getResources(), getAppLocale());
        }

        return true;
    }

    public static void updateResourcesLocale(Resources resources) {
        if (resources == null) {
            return;
        }

        // Returns early when the configuration already holds the saved locale, which avoids an
        // updateConfiguration call.
        if (LocaleUtil.getConfigLocale(resources.getConfiguration()).equals(getSavedLocale())) {
            // 语言没变
            return;
        }

        LocaleUtil.setResourcesLocale(resources, getSavedLocale());
    }

    // ==================== 更新指定上下文的 Resources 语言配置 ====================
    public static void updateResources(Context context) {
        updateResourcesLocale(context.getResources());
    }

    /**
     * Compares language codes only, so en_US and en_GB count as the same language.
     */
    public static boolean isSameLanguage(Locale lhs, Locale rhs) {
        return lhs.getLanguage().equals(rhs.getLanguage());
    }

    // ==================== 修改语言 ====================
    /**
     * 修改应用语言，并通知订阅的监听器
     *
     * @param context 应用上下文
     * @param newLocale 新语言
     */
    public static boolean setAppLocale(Context context, Locale newLocale) {
        // 每次进行区域更新操作前，无条件保存该值
        LocaleStore.saveLocale(context, newLocale);

        // The save above happens even when this returns false, so a call with the current locale
        // still stores the choice.
        if (LocaleUtil.getContextLocale(context).equals(newLocale)) {
            // 语言没有更改，返回
            return false;
        }

        // 保存旧的
        Locale oldLocale = LocaleUtil.getContextLocale(context);

        // 更新传入上下文的资源
        LocaleUtil.setResourcesLocale(context.getResources(), newLocale);

        // 同步 Application 上下文
        if (context != application) {
            LocaleUtil.setResourcesLocale(application.getResources(), newLocale);
        }

        // Comes after the resource update, so the default locale is taken from newLocale, which is
        // now in the context's configuration.
        LocaleUtil.setDefaultLocale(context);

        // Copied to a local so that a concurrent setLocaleListener(null) between the check and the
        // call cannot leave a null to dereference.
        LocaleChangeListener listener = localeListener;
        if (listener != null) {
            // 通知应用语言发生了改变：旧的 -> 新的
            listener.onAppLocaleChange(oldLocale, newLocale);
        }
        return true;
    }

    // ==================== 订阅语言更新回调 ====================
    public static void setLocaleListener(LocaleChangeListener listener) {
        localeListener = listener;
    }

    public static LocaleChangeListener getLocaleListener() {
        return localeListener;
    }

    public static Application getApplication() {
        return application;
    }
}
