/*
 * Supplies one shared IPreprocessor whose onPreProcessFrame returns each frame as given and whose
 * lifecycle methods do nothing.
 */
package capture;

import io.agora.capture.framework.modules.processors.IPreprocessor;
import io.agora.capture.video.camera.VideoCaptureFrame;

/**
 * The preprocessor the camera uses when no beauty engine supplies one: frames pass unchanged.
 */
public class PreprocessorHolder {
    /**
     * Holds no state, so this single instance can be handed to every caller of getDefault.
     */
    private static final IPreprocessor DEFAULT = new IPreprocessor() {
        @Override
        public VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame frame, Object context) {
            return frame;
        }

        @Override
        public void initPreprocessor() {
        }

        @Override
        public void enablePreProcess(boolean enabled) {
        }

        @Override
        public void releasePreprocessor(Object context) {
        }
    };

    public static IPreprocessor getDefault() {
        return DEFAULT;
    }
}
