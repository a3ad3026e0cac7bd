package app.callback;

/**
 * A choice made (onConfirm, true when it is taken as final) or given up.
 */
public interface ConfirmCallback {
    boolean onConfirm(Object action);

    void onCancel(Object action);
}
