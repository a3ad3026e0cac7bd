/*
 * Generic callback handed a successful task's result through onSuccess.
 */
package tasks;

public interface OnSuccessListener<TResult> {
    public void onSuccess(TResult result);
}
