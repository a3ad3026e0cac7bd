/*
 * Producer side of a task: it owns one CompletableTask, exposes it as a Task, and finishes it by
 * forwarding setResult or setException.
 */
package tasks;

import app.tasks.CompletableTask;

public class TaskCompletionSource<TResult> {

    public final CompletableTask<TResult> task = new CompletableTask<TResult>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setException(Exception e) {
        task.setException(e);
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }
}
