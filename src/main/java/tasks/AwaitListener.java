/*
 * Generic callback handed the finished Task through onComplete.
 */
package tasks;

public interface AwaitListener<TResult> {
    void onComplete(Task<TResult> task);
}
