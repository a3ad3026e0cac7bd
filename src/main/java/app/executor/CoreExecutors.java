/*
 * Holds the app-wide executors, built once in a static block: a background pool with per-task
 * timing, a light pool for short jobs, a serial pool and a main-thread executor. The single
 * INSTANCE is the rejection handler for all three thread pools. It logs the pool counters and, if
 * the pool is still open, runs the rejected task on the caller's thread. Callers reach the pools
 * through the INSTANCE getters or the static fields.
 */
package app.executor;

import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import runtime.ParamChecks;

import com.app.util.MLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程控制中心
 */
public final class CoreExecutors implements RejectedExecutionHandler {;

    public final static CoreExecutors INSTANCE = new CoreExecutors();

    public final static String TAG = "CoreExecutorExt";

    /**
     * Sizes the light pool, whose core thread count is this number plus one.
     */
    public final static int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * 执行业务线程
     */
    public static MonitoredThreadPool backPool;
    /**
     * 串行任务线程
     */
    public static ThreadPoolExecutor serialPool;
    /**
     * 主线程
     */
    public static MainThreadExecutor mainExecutor;
    /**
     * 上线程任务线程 不要执行时间太久的任务
     */
    public static ThreadPoolExecutor lightPool;

    static {
        // 线程工厂
        ThreadFactory backFactory = new NamedThreadFactory(Process.THREAD_PRIORITY_BACKGROUND,
                "back");
        ThreadFactory lightFactory = new NamedThreadFactory(Process.THREAD_PRIORITY_BACKGROUND,
                "light");
        ThreadFactory serializedFactory = new NamedThreadFactory(Process.THREAD_PRIORITY_BACKGROUND,
                "serialized");
        // 创建一个线程池 5是空闲时间
        backPool = new MonitoredThreadPool(12, 64, 5, 5000, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), backFactory, INSTANCE);
        // Each pool uses an unbounded LinkedBlockingQueue. Once the core threads are busy, tasks
        // wait in the queue; extra threads up to the maximum (64, 32, 16) start only when the
        // queue is full, which at Integer.MAX_VALUE capacity practically never happens. The back
        // pool keeps 12 core threads and records 5000 ms as its default task time.
        lightPool = new ThreadPoolExecutor(cpuCount + 1, 32, 5, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), lightFactory, INSTANCE);
        // With one core thread and no extra threads ever started, queued tasks run one at a time
        // in submission order.
        serialPool = new ThreadPoolExecutor(1, 16, 5, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), serializedFactory, INSTANCE);
        mainExecutor = new MainThreadExecutor();
        // Runs right after the pools are created, before any task, so both logged counts are zero.
        MLog.i(TAG, INSTANCE.getBackPoolStatus());
    }

    @NonNull
    public final Thread startThread(@NonNull Runnable runnable) {
        // Each call starts an unpooled thread named newCoreExecutor that no limit or tracking
        // applies to.
        ParamChecks.checkNotNullParameter(runnable, "runnable");
        Thread thread = new Thread(runnable, "newCoreExecutor");
        thread.start();
        return thread;
    }

    @NonNull
    public final ThreadPoolExecutor getSerialPool() {
        return serialPool;
    }

    @NonNull
    public final MainThreadExecutor getMainExecutor() {
        return mainExecutor;
    }

    @NonNull
    public final MonitoredThreadPool getBackPool() {
        return backPool;
    }


    @NonNull
    public final String getBackPoolStatus() {
        StringBuffer sb = new StringBuffer();
        // Produces, for example, backTask==>activeCount:2poolSize: 12 for two running tasks in a
        // 12-thread pool; a null pool prints null for both counts.
        sb.append("backTask==>activeCount:").append(backPool != null ? backPool.getActiveCount() : null)
                .append("poolSize: ").append(backPool != null ? backPool.getPoolSize() : null);
        String str = sb.toString();
        ParamChecks.checkNotNullExpressionValue(str, "sb.toString()");
        return str;
    }

    /**
     * 线程池拒绝任务时调用 未关闭时在当前线程直接执行
     */
    @Override
    public void rejectedExecution(@Nullable Runnable runnable, @Nullable ThreadPoolExecutor executor) {
        // 任务丢失
        if (executor == null) {
            return;
        }

        try {
            StringBuilder sb = new StringBuilder();
            sb.append("rejectedExecution ")
                    .append("CorePoolSize: ")
                    .append(executor.getCorePoolSize())
                    .append(" ActiveCount:")
                    .append(executor.getActiveCount())
                    .append(" PoolSize:")
                    .append(executor.getPoolSize())
                    .append(" TaskCount:")
                    .append(executor.getTaskCount())
                    .append(" LargestPoolSize:")
                    .append(executor.getLargestPoolSize())
                    .append(" MaximumPoolSize:")
                    .append(executor.getMaximumPoolSize())
                    .append(" CompletedTaskCount:")
                    .append(executor.getCompletedTaskCount())
                    .append(" Runnable:")
                    .append(runnable != null ? runnable.getClass().getSimpleName() : null)
                    .append(" ThreadPoolExecutor:")
                    .append(executor.isShutdown());

            MLog.i(TAG, sb.toString());
            // Running the task inline makes the submitting thread do the work and blocks it until
            // the task returns; after shutdown the task is only logged.
            if (!executor.isShutdown() && runnable != null) {
                // 重新执行任务
                runnable.run();
            }
        } catch (Exception e) {
            MLog.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 轻量执行任务 只执行时间短的任务
     */
    @NonNull
    public final ThreadPoolExecutor getLightPool() {
        return lightPool;
    }

}
