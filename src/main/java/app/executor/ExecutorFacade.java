/*
 * Older entry point whose every method delegates to CoreExecutors.INSTANCE, so it shares the same
 * pools. Only the facade object itself is created lazily.
 */
package app.executor;

import java.util.concurrent.ThreadPoolExecutor;

@Deprecated
public class ExecutorFacade {

    public static ExecutorFacade instance;

    public static ExecutorFacade getInstance() {
        // Instances carry no state of their own, so which instance a caller receives makes no
        // difference.
        if (instance == null) {
            synchronized (ExecutorFacade.class) {
                instance = new ExecutorFacade();
            }
        }
        return instance;
    }

    public MonitoredThreadPool getBackPool() {
        return CoreExecutors.INSTANCE.getBackPool();
    }

    public ThreadPoolExecutor getSerialPool() {
        return CoreExecutors.INSTANCE.getSerialPool();
    }

    public MainThreadExecutor getMainExecutor() {
        return CoreExecutors.INSTANCE.getMainExecutor();
    }

    public ThreadPoolExecutor getLightPool() {
        return CoreExecutors.INSTANCE.getLightPool();
    }

    public Thread startThread(final Runnable runnable) {
        return CoreExecutors.INSTANCE.startThread(runnable);
    }
}
