package push;

import android.content.Context;

import pushcallback.PushCallback;

/**
 * 推送的入口类
 * <ol>
 * <li>华为推送 {@link push.huawei.HuaweiPushService}
 * <li>小米推送 {@link telbenor.TelbeNorProvider}
 * <li>oppo推送 {@link app.push.oppo.OppoPushProvider}
 * <li>百度推送 {@link baidu.WebWidgetView}
 * </ol>
 * 
 */
public class PushManager2 {

    /**
     * 单例持有类，延迟加载
     */
    public static class InstanceHolder {

        /**
         * Created when the holder class is first loaded, which is the first getInstance call. The
         * JVM runs that class initialisation once, even across threads.
         */
        public static PushManager2 INSTANCE = new PushManager2();

    }

    /**
     * 获取推送服务提供商
     * 
     * @return 服务提供商的单例
     */
    public static PushManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public PushManager2() {
    }

    /**
     * @param context 上下文
     * @param callback 推送的回调
     * @param config 推送配置
     */
    public void init(final Context context,final PushCallback callback, final PushConfig config) {
        // Setup runs on a new background thread, so init returns before the provider has finished.
        // If no ROM matches, nothing happens.
        if (ApiHandle.getProvider() != null) {
            new Thread() {
                @Override
                public void run() {
                    ApiHandle.getProvider().init(context,callback, config);
                }
            }.start();
        }

    }

}
