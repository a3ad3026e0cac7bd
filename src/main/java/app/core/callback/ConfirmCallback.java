package app.core.callback;

/**
 * Told of a link (or other data) the app is about to act on. onMatch answers true when it has
 * taken the data, so nothing else acts on it; onCancel when the action was called off.
 */
public interface ConfirmCallback {
    boolean onMatch(Object data);

    void onCancel(Object data);
}
