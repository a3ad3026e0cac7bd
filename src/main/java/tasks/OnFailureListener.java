/*
 * Callback handed the Exception of a failed task through onFailure.
 */
package tasks;

public interface OnFailureListener {
    public void onFailure(Exception exception);
}
