/*
 * Runs tasks on the Android main thread by posting them to one Handler bound to the main looper,
 * with delayed posting and cancellation of pending posts.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * 线程切换管理
 */
public class MainThreadExecutor implements Executor {

    public final Handler handler = new Handler(Looper.getMainLooper());

    // 延时多少毫秒
    public void postDelayed(@NonNull Runnable runnable, long timeOutMs) {
        handler.postDelayed(runnable, timeOutMs);
    }

    // 加入handler队列 主线程执行
    @Override
    public void execute(@NonNull Runnable runnable) {
        handler.post(runnable);
    }

    // 移除待定的任务
    public void cancel(@NonNull Runnable runnable) {
        // Removes every pending post of this same Runnable object, including delayed ones; a task
        // already running is not stopped.
        handler.removeCallbacks(runnable);
    }

}
