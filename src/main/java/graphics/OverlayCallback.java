package graphics;

/**
 * Told by an Overlay drawable of each draw and each visibility request.
 */
public interface OverlayCallback {
    void onDraw();

    void onVisibilityChanged(boolean visible);
}
