// Stands in for the Agora video capture framework's CameraVideoManager (io.agora.capture, not served
// by any registry). There is no camera here: while capturing, a "camera" thread makes blank NV21
// frames of the picture size at the frame rate, passes each through the preprocessor and hands it
// to the consumers of the camera channel; the state listener hears the camera open, its first
// frame and its close.
package io.agora.capture.video.camera;

import android.content.Context;
import android.view.TextureView;

import io.agora.capture.framework.modules.processors.IPreprocessor;

/**
 * Holds only the settings it is given: the preview view and mirror mode are stored but nothing is
 * drawn into them, and switchCamera only flips the facing value, where the framework opens the
 * other camera and renders the preview.
 */
public class CameraVideoManager {
    private final IPreprocessor preprocessor;
    private VideoCapture.VideoCaptureStateListener listener;
    private int facing;
    private int frameRate = 24;
    private int width = 1280;
    private int height = 720;
    private int mirrorMode;
    private TextureView preview;
    private Thread camera;

    private CameraVideoManager(IPreprocessor preprocessor, int facing) {
        this.preprocessor = preprocessor;
        this.facing = facing;
        if (preprocessor != null) {
            preprocessor.initPreprocessor();
        }
    }

    /**
     * The context is not used.
     */
    public static CameraVideoManager create(Context context, IPreprocessor preprocessor, int facing) {
        return new CameraVideoManager(preprocessor, facing);
    }

    public IPreprocessor getPreprocessor() {
        return preprocessor;
    }

    public void setCameraStateListener(VideoCapture.VideoCaptureStateListener listener) {
        this.listener = listener;
    }

    public synchronized void setFacing(int facing) {
        this.facing = facing;
    }

    public synchronized int getFacing() {
        return facing;
    }

    public synchronized void setFrameRate(int frameRate) {
        this.frameRate = Math.max(1, frameRate);
    }

    public synchronized void setPictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public synchronized void setLocalPreview(TextureView preview, String id) {
        this.preview = preview;
    }

    public synchronized void setLocalPreviewMirror(int mirrorMode) {
        this.mirrorMode = mirrorMode;
    }

    public synchronized boolean isCapturing() {
        return camera != null;
    }

    /** The other camera: facing 0 (front) and 1 (back) trade places. */
    public synchronized void switchCamera() {
        facing = facing == 0 ? 1 : 0;
    }

    public synchronized void startCapture() {
        if (camera != null) {
            return;
        }
        camera = new Thread(this::capture, "camera");
        camera.setDaemon(true);
        camera.start();
    }

    public void stopCapture() {
        Thread running;
        synchronized (this) {
            running = camera;
            camera = null;
        }
        if (running == null) {
            return;
        }
        running.interrupt();
        VideoCapture.VideoCaptureStateListener current = listener;
        if (current != null) {
            current.onCameraClosed();
        }
    }

    private void capture() {
        VideoCapture.VideoCaptureStateListener current = listener;
        if (current != null) {
            current.onCameraOpen();
        }
        VideoCaptureFrame frame = new VideoCaptureFrame();
        boolean first = true;
        while (true) {
            int delay;
            synchronized (this) {
                if (camera != Thread.currentThread()) {
                    return;
                }
                if (frame.image == null || frame.width != width || frame.height != height) {
                    frame.width = width;
                    frame.height = height;
                    frame.image = new byte[width * height * 3 / 2];
                }
                delay = 1000 / frameRate;
            }
            frame.timestamp = System.currentTimeMillis();
            VideoCaptureFrame processed = preprocessor == null ? frame : preprocessor.onPreProcessFrame(frame, null);
            if (first) {
                first = false;
                current = listener;
                if (current != null) {
                    current.onFirstCapturedFrame(frame.width, frame.height);
                }
            }
            if (processed != null) {
                VideoModule.instance().deliver(VideoModule.CHANNEL_ID_CAMERA, processed);
            }
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
