/*
 * Supplies executors: the shared INSTANCE holds a main-thread executor that getBackgroundExecutor
 * returns, and createPool builds thread pools sized from the CPU count.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutors {
	public static final TaskExecutors INSTANCE = new TaskExecutors();
	public final Executor executor = new MainThreadExecutor();
	public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

	/**
	 * With 4 CPUs this gives 5 core and 9 maximum threads. Because the queue is unbounded, extra
	 * tasks wait rather than add threads, and idle threads, core ones included, exit after 1
	 * second.
	 */
	public static ExecutorService createPool() {
		ThreadPoolExecutor executor = new ThreadPoolExecutor(
				CORE_POOL_SIZE,
				MAX_POOL_SIZE,
				1,
				TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}

	public static Executor getBackgroundExecutor() {
		return INSTANCE.executor;
	}

	public static final class MainThreadExecutor
			implements Executor {
		@Override
		public final void execute(Runnable runnable) {
			// Each call makes a new main-looper Handler, and the runnable always runs later on the
			// main thread.
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}
}
