/*
 * Callback with no arguments and no result, fired through onDismiss.
 */
package dialog;

public interface DismissListener {
    public void onDismiss();
}
