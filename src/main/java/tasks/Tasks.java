/*
 * Static helpers over Task. await blocks a non-main thread until a task finishes. call and
 * callInBackground run a Callable through the shared app.tasks.Tasks runner, on the main or the
 * background executor from TaskExecutors.
 */
package tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class Tasks {
    public static app.tasks.Tasks taskRunner = new app.tasks.Tasks();

    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        app.tasks.Tasks.assertNotOnMainThread("await must not be called on the UI thread");

        // A task that has already finished skips the latch and goes straight to result extraction.
        if (task.isComplete()) {
            return app.tasks.Tasks.await(task);
        }

        // Block until either the success or the failure listener fires.
        app.tasks.Tasks.BlockingWaiter waiter = new app.tasks.Tasks.BlockingWaiter<TResult>();
        task.addOnSuccessListener(waiter).addOnFailureListener(waiter);
        // Waits with no timeout until the waiter's latch is released by one of the two listeners.
        waiter.latch.await();

        // Once the task has finished, the result or failure is taken from it in the same way as on
        // the fast path.
        return app.tasks.Tasks.await(task);
    }

    public static <TResult> Task<TResult> call(Callable<TResult> callable) {
        // The main executor is a DirectExecutor, so anything callOnExecutor runs on it executes on
        // the calling thread.
        return taskRunner.callOnExecutor(TaskExecutors.getMainExecutor(), callable);
    }

    public static <TResult> Task<TResult> callInBackground(Callable<TResult> callable) {
        return taskRunner.callOnExecutor(TaskExecutors.getBackgroundExecutor(), callable);
    }
}
