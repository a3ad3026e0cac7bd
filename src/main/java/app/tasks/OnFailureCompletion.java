package app.tasks;

import tasks.AwaitListener;
import tasks.OnFailureListener;
import tasks.Task;

import java.util.concurrent.Executor;

public final class OnFailureCompletion<TResult> implements AwaitListener<TResult> {
	public final Object lock = new Object();
	public OnFailureListener listener;
	public Executor executor;

	public OnFailureCompletion(Executor executor, OnFailureListener listener) {
		this.listener = listener;
		this.executor = executor;
	}

	/**
	 * Posts to the executor only for tasks that are neither successful nor canceled. The
	 * per-instance lock keeps callbacks from overlapping, and a null listener is skipped.
	 */
	@Override
	public final void onComplete(final Task<TResult> task) {
		if (!task.isSuccessful() && !task.isCanceled()) {
			executor.execute(new Runnable() {
				@Override
				public final void run() {
					synchronized (lock) {
						if (listener != null) {
							listener.onFailure(task.getException());
						}
					}
				}
			});

		}
	}
}
