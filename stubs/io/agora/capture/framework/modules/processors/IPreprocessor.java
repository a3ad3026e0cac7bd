// Stands in for the Agora video capture framework's IPreprocessor (io.agora.capture, not served by
// any registry): works on each captured frame before the consumers get it, e.g. for beauty effects.
package io.agora.capture.framework.modules.processors;

import io.agora.capture.video.camera.VideoCaptureFrame;

public interface IPreprocessor {
    VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame frame, Object context);

    void initPreprocessor();

    void enablePreProcess(boolean enabled);

    void releasePreprocessor(Object context);
}
