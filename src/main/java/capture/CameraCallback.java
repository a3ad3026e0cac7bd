/*
 * Declares one no-argument onEvent method for implementers to be notified through.
 */
package capture;

public interface CameraCallback {
    public void onEvent();
}
