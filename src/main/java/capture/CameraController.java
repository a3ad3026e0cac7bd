/*
 * Wraps an Agora CameraVideoManager behind a lazily created shared instance and chainable setters.
 * The constructor builds the manager, applies the defaults, and installs a listener that logs
 * camera events and forwards them to the public stateListener field. The preprocessor is released
 * when the camera closes, when capture fails and when stopCapture runs. Every method checks
 * cameraManager for null before using it.
 */
package capture;

import android.content.Context;
import android.view.TextureView;

import com.app.model.RuntimeData;
import com.app.util.MLog;

import io.agora.capture.framework.modules.processors.IPreprocessor;
import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCapture;
import io.agora.capture.video.camera.VideoModule;

import java.util.List;

public class CameraController {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built
     * controller.
     */
    public static volatile CameraController instance;
    public CameraVideoManager cameraManager;
    /**
     * Optional; each forwarded callback checks it for null, and it can be set or swapped at any
     * time after construction.
     */
    public VideoCapture.VideoCaptureStateListener stateListener;
    public CameraController(Context context, IPreprocessor preprocessor, int index) {
        cameraManager = CameraVideoManager.create(context,
                preprocessor, index);
        // Runs before the listener is installed, so the defaults are 1280x720 at 24 fps with
        // mirror mode 0.
        configureDefaults();

        cameraManager.setCameraStateListener(new VideoCapture.VideoCaptureStateListener() {

            @Override
            public VideoCapture.FrameRateRange onSelectCameraFpsRange(List<VideoCapture.FrameRateRange> supportedFpsRanges, VideoCapture.FrameRateRange requestedFpsRange) {
                // Returns null rather than picking one of supportedFpsRanges.
                return null;
            }

            @Override
            public void onFirstCapturedFrame(int width, int height) {
                MLog.d("AgoraCamera","onFirstCapturedFrame w:"+width+" ;h:"+height);

                if(stateListener!=null){
                    stateListener.onFirstCapturedFrame(width, height);
                }
            }

            @Override
            public void onCameraClosed() {
                MLog.r("AgoraCamera","onCameraClosed");
                if(stateListener!=null){
                    stateListener.onCameraClosed();
                }

                // Runs after stateListener is notified, so the listener still sees the
                // preprocessor before release.
                releasePreprocessor2(true);
            }
            @Override
            public void onCameraCaptureError(int error, String msg) {
                MLog.r("AgoraCamera","onCameraCaptureError code:"+error+" msg:"+msg);

                // Unlike onCameraClosed, the preprocessor is released before stateListener hears
                // of the error.
                releasePreprocessor2(true);

                if(stateListener!=null){
                    stateListener.onCameraCaptureError(error, msg);
                }
            }

            @Override
            public void onCameraOpen() {
                MLog.r("AgoraCamera","onCameraOpen");
            }
        });
    }

    public static CameraController getInstance(IPreprocessor preprocessor){

        if(instance == null){
            // Locks on VideoModule.class, so the lock is shared with any other code synchronizing
            // on that class; the preprocessor argument is used only by the call that creates the
            // instance.
            synchronized (VideoModule.class){
                if(instance == null){
                    instance = new CameraController(preprocessor);
                }
            }
        }

        return instance;
    }

    public CameraController(IPreprocessor preprocessor){
        // Takes the context from RuntimeData and always uses camera index 0.
        this(RuntimeData.getInstance().getContext(),preprocessor,0);
    }

    public CameraController setFacing(int facingMode) {
        if (cameraManager != null) {
            cameraManager.setFacing(facingMode);
        }
        return this;
    }

    public CameraController setFrameRate(int fpsMode) {
        if (cameraManager != null) {
            cameraManager.setFrameRate(fpsMode);
        }
        return this;
    }



    /**
     * Calls releasePreprocessor with null, and only when the manager reports a preprocessor.
     */
    public final void releasePreprocessor2(boolean b) {
        if(getPreprocessor()!=null){
            getPreprocessor().releasePreprocessor(null);
        }
    }

    public IPreprocessor getPreprocessor(){
       return cameraManager!=null?cameraManager.getPreprocessor():null;

    }

    public void startCapture(){
        if (cameraManager != null) {
            cameraManager.startCapture();
        }
    }

    public void stopCapture(){
        if (cameraManager != null) {
            cameraManager.stopCapture();
        }
        // Runs even when cameraManager is null; getPreprocessor then returns null and nothing is
        // released.
        releasePreprocessor2(false);
    }

    public void switchCamera(){
        if (cameraManager != null) {
            cameraManager.switchCamera();
        }
    }

    public CameraController setPictureSize(int w, int h ) {
        if (cameraManager != null) {
            cameraManager.setPictureSize(w, h);
        }
        return this;
    }

    public CameraController setLocalPreview(TextureView textureView) {
        if (cameraManager != null) {
            cameraManager.setLocalPreview(textureView, null);
        }
        return this;
    }

    public CameraController setLocalPreviewMirror( int mirrorMode) {
        if (cameraManager != null) {
            cameraManager.setLocalPreviewMirror(mirrorMode);
        }
        return this;
    }

    public final void configureDefaults(){
        // Chained because each setter returns this.
        setPictureSize(1280,720).setFrameRate(24).setLocalPreviewMirror(0);
    }
}
