/*
 * Probes the camera by opening it, writing back its own parameters and starting a preview with an
 * empty frame callback; reaching that point means usable. Any failure instead reports whether the
 * device lacks the camera feature, and a camera that was opened is released afterwards.
 */
package device.check;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

public class CameraCheck implements DeviceCheck {

    public Context context;

    public CameraCheck(Context context) {
        this.context = context;
    }

    @Override
    public boolean test() throws Throwable {
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters params = camera.getParameters();
            // Round-trips the current parameters so a camera that rejects configuration fails here
            // rather than later.
            camera.setParameters(params);
            // Start a preview to make sure the camera is really usable.
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            return true;
        } catch (Throwable t) {
            // A device without a camera counts as available.
            return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        } finally {
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
            }
        }
    }

    /**
     * Shared, stateless no-op callback; preview frames are discarded.
     */
    public static final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {

        }
    };
}
