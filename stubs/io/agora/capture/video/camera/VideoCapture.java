// Stands in for the Agora video capture framework's VideoCapture (io.agora.capture, not served by
// any registry): the camera's state listener and the frame rate ranges it offers.
package io.agora.capture.video.camera;

import java.util.List;

public abstract class VideoCapture {

    public static class FrameRateRange {
        public int min;
        public int max;

        public FrameRateRange(int min, int max) {
            this.min = min;
            this.max = max;
        }
    }

    public interface VideoCaptureStateListener {
        FrameRateRange onSelectCameraFpsRange(List<FrameRateRange> supportedFpsRanges, FrameRateRange requestedFpsRange);

        void onFirstCapturedFrame(int width, int height);

        void onCameraCaptureError(int error, String message);

        void onCameraOpen();

        void onCameraClosed();
    }
}
