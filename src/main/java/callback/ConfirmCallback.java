package callback;

/**
 * The answer of a dialog: confirmed, or one of its actions taken (true when handled).
 */
public interface ConfirmCallback {
    void onConfirm(Object object);

    boolean onAction(Object object);
}
