package app.tasks;

import tasks.AwaitListener;
import tasks.OnSuccessListener;
import tasks.Task;

import java.util.concurrent.Executor;

public final class OnSuccessCompletion<TResult> implements AwaitListener<TResult> {
	public final Object lock = new Object();
	public OnSuccessListener<TResult> listener;
	public Executor executor;

	public OnSuccessCompletion(Executor executor, OnSuccessListener<TResult> listener) {
		this.listener = listener;
		this.executor = executor;
	}

	/**
	 * Posts only for successful tasks that are not canceled. The per-instance lock keeps callbacks
	 * from overlapping, and a null listener is skipped.
	 */
	@Override
	public final void onComplete(final Task<TResult> task) {
		if (task.isSuccessful() && !task.isCanceled()) {
			executor.execute(new Runnable() {
				@Override
				public final void run() {
					synchronized (lock) {
						if (listener != null) {
							listener.onSuccess(task.getResult());
						}
					}
				}
			});
		}
	}
}
