/*
 * Provides helpers for tasks: a main-thread guard, a one-time result read, running a Callable on
 * an executor as a task, and a latch that either callback releases.
 */
package app.tasks;

import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class Tasks {
	public static void assertNotOnMainThread(String details) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException(details);
		}
	}

	/**
	 * This does not wait; when isSuccessful is false at the moment of the call, it throws
	 * ExecutionException carrying getException().
	 */
	public static <TResult> TResult await(Task<TResult> task)
			throws ExecutionException {
		if (!task.isSuccessful()) {
			throw new ExecutionException(task.getException());
		}
		return task.getResult();
	}

	/**
	 * An exception thrown by the Callable and one thrown by execute itself, such as a rejection,
	 * both become the task's exception.
	 */
	public final <TResult> Task<TResult> callOnExecutor(
			Executor executor,
			Callable<TResult> runnable) {
		final TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
		try {
			executor.execute(new Runnable() {
				@Override
				public final void run() {
					try {
						source.setResult(runnable.call());
					} catch (Exception exception) {
						source.setException(exception);
					}
				}
			});
		} catch (Exception exception) {
			source.setException(exception);
		}
		return source.getTask();
	}

	public static final class BlockingWaiter<TResult>
			implements OnFailureListener, OnSuccessListener<TResult> {
		/**
		 * The count is 1, so the first callback of either kind releases any waiter.
		 */
		public final CountDownLatch latch = new CountDownLatch(1);

		@Override
		public final void onFailure(Exception exception) {
			latch.countDown();
		}

		@Override
		public final void onSuccess(TResult result) {
			latch.countDown();
		}
	}
}
