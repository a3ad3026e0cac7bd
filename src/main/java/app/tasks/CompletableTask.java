/*
 * Represents a task whose outcome is set once, by setResult or setException, with all state
 * guarded by lock. Listeners added before completion wait in a list, are called inside the setter,
 * and the list is then dropped. Listeners added after completion are called at once on the
 * caller's thread. The success, failure and completion variants are wrappers that post their
 * callback to an executor.
 */
package app.tasks;

import tasks.AwaitListener;
import tasks.TaskExecutors;
import tasks.OnCompleteListener;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class CompletableTask<TResult>
		extends Task<TResult> {
	public final Object lock = new Object();
	public List<AwaitListener<TResult>> listeners = new ArrayList<>();
	public boolean completed;
	public TResult result;
	public Exception exception;
	public volatile boolean canceled;

	@Override
	public final Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
		return this.continueWithExecutor(
				TaskExecutors.getLightweightExecutor(), listener);
	}

	@Override
	public final boolean isCanceled() {
		return canceled;
	}

	@Override
	public final boolean isSuccessful() {
		synchronized (lock) {
			// A null result still counts as success; what matters is completion with no exception
			// and no cancel flag.
			return completed && !this.isCanceled() && exception == null;
		}
	}

	@Override
	public final TResult getResult() {
		synchronized (lock) {
			if (exception != null) {
				// A stored failure is rethrown wrapped in RuntimeException, and before completion
				// this returns null.
				throw new RuntimeException(exception);
			}
			return result;
		}
	}

	@Override
	public final boolean isComplete() {
		synchronized (lock) {
			return completed;
		}
	}

	@Override
	public final Task<TResult> addOnSuccessListener(
			OnSuccessListener<TResult> listener) {
		return this.addOnSuccessListenerExecutor(
				TaskExecutors.getLightweightExecutor(), listener);
	}

	public final Task<TResult> continueWithExecutor(Executor executor,
													OnCompleteListener<TResult> continuation) {
		return this.addCompletionListener(
				new ContinuationCompletion<>(executor, continuation));
	}

	/**
	 * The setters call this with lock already held. A RuntimeException from a listener propagates
	 * and skips later listeners, and checked exceptions are wrapped first. Nulling the list is
	 * sound because addCompletionListener only queues before completion.
	 */
	public final void notifyListeners() {
		synchronized (lock) {
			for (AwaitListener<TResult> listener : listeners) {
				try {
					listener.onComplete(this);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			listeners = null;
		}
	}

	public final Task<TResult> addOnFailureListenerExecutor(
			Executor executor, OnFailureListener listener) {
		return this.addCompletionListener(
				new OnFailureCompletion<>(executor, listener));
	}

	@Override
	public final Task<TResult> addOnFailureListener(OnFailureListener listener) {
		return this.addOnFailureListenerExecutor(
				TaskExecutors.getLightweightExecutor(), listener);
	}

	public final Task<TResult> addOnSuccessListenerExecutor(Executor executor,
															OnSuccessListener<TResult> listener) {
		return this.addCompletionListener(
				new OnSuccessCompletion<>(executor, listener));
	}

	/**
	 * Whichever of setResult or setException runs first wins, and later calls return silently;
	 * notifyAll wakes any thread waiting on lock.
	 */
	public final void setResult(TResult result) {
		synchronized (lock) {
			if (completed) {
				return;
			}
			completed = true;
			this.result = result;
			lock.notifyAll();
			this.notifyListeners();
		}
	}

	/**
	 * The check and the add share the lock, so each listener is either queued before completion or
	 * called directly after the lock is released.
	 */
	public final Task<TResult> addCompletionListener(
			AwaitListener<TResult> listener) {
		boolean notify;
		synchronized (lock) {
			// A completed task notifies the new listener at once.
			notify = this.isComplete();
			if (!notify) {
				listeners.add(listener);
			}
		}
		if (notify) {
			listener.onComplete(this);
		}
		return this;
	}

	public final void setException(Exception exception) {
		synchronized (lock) {
			if (completed) {
				return;
			}
			completed = true;
			this.exception = exception;
			lock.notifyAll();
			this.notifyListeners();
		}
	}

	@Override
	public final Exception getException() {
		synchronized (lock) {
			return exception;
		}
	}
}
