package confirm;

/**
 * Hears a confirm dialog: onIntercept first (true stops the dialog's own handling), then onConfirm.
 */
public interface ConfirmCallback {
    boolean onIntercept(Object result);

    void onConfirm(Object result);
}
