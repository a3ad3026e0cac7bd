/*
 * Adapts an OnCompleteListener to AwaitListener by posting the continuation to the given executor
 * on each completion, whatever the outcome.
 */
package app.tasks;

import tasks.AwaitListener;
import tasks.OnCompleteListener;
import tasks.Task;

import java.util.concurrent.Executor;

public final class ContinuationCompletion<TResult> implements AwaitListener<TResult> {
	public final Object lock = new Object();
	public OnCompleteListener<TResult> continuation;
	public Executor executor;

	public ContinuationCompletion(Executor executor, OnCompleteListener<TResult> continuation) {
		this.continuation = continuation;
		this.executor = executor;
	}

	@Override
	public final void onComplete(final Task<TResult> task) {
		executor.execute(new Runnable() {
			@Override
			public final void run() {
				synchronized (lock) {
					if (continuation != null) {
						continuation.onComplete(task);
					}
				}
			}
		});
	}
}
