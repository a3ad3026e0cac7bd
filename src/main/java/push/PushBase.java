package push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import pushcallback.PushCallback;
import pushutil.PushLogger;

public abstract class PushBase {

    public PushCallback callback;

    /**
     * app的debug模式,用来打印log
     */
    public boolean      debug = false;

    public void log2(String msg) {
        // Copies this instance's flag into the shared logger before every message, so the most
        // recent caller's flag decides whether anything is printed.
        PushLogger.debug = debug;
        PushLogger.log(msg);
    }

    /**
     * 初始化推送通道
     * 
     * @param context
     *            上下文
     * @param callback
     *            推送的回调
     * @param config
     *            配置数据
     */
    public void init(Context context, PushCallback callback, PushConfig config) {
        // If context or config is missing, nothing is set up and the callback field stays
        // unchanged.
        if (context == null || config == null) {
            log2("context or PusherConfig is null");
            return;
        }

        // app的debug模式
        debug = config.isDebug();
        // debug is set before applyConfig and initChannel, so logging during channel setup already
        // follows the config's flag.
        this.callback = callback;
        // 应用配置
        applyConfig(context, config);
        // 初始化推送通道
        initChannel(context, callback);
    }

    /**
     * Returns "" when the package is not found or the key is missing.
     */
    public String getMetaData(Context context, String str) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get(str) != null) {
                return String.valueOf(metaData.get(str));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            log2(e.getMessage());
        }
        return "";
    }

    public void logMissingMetaData(String name) {
        log2("AndroidManifest.xml 没有配置 <meta-data name='" + name + "' value=''/>");
    }

    /**
     * 应用配置
     * 
     * @param context
     *            上下文
     * @param push
     *            配置数据
     */
    public abstract void applyConfig(Context context, PushConfig push);

    /**
     * 初始化推送通道
     * 
     * @param context
     *            上下文
     * @param callback
     *            推送的回调
     */
    public abstract void initChannel(Context context, PushCallback callback);

}
