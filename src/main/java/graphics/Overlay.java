package graphics;

/**
 * A drawable that tells a callback when it is drawn and when its visibility changes.
 */
public interface Overlay {
    void setCallback(OverlayCallback callback);
}
