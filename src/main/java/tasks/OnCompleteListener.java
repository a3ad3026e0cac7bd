/*
 * Generic callback handed the finished Task through onComplete.
 */
package tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
