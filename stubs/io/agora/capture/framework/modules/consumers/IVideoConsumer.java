// Stands in for the Agora video capture framework's IVideoConsumer (io.agora.capture, not served by
// any registry): receives the captured frames of a channel.
package io.agora.capture.framework.modules.consumers;

import io.agora.capture.video.camera.VideoCaptureFrame;

public interface IVideoConsumer {
    void onConsumeFrame(VideoCaptureFrame frame, Object context);
}
