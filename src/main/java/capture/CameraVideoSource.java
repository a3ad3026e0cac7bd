/*
 * Feeds camera frames to the Agora RTC engine as a custom video source. The engine hands over its
 * frame consumer in onInitialize. onStart connects this object to VideoModule's camera channel,
 * whose frames arrive in onConsumeFrame and are passed on as byte arrays. onStop disconnects, and
 * onDispose also drops the consumer.
 */
package capture;

import io.agora.capture.framework.modules.consumers.IVideoConsumer;
import io.agora.capture.video.camera.VideoCaptureFrame;
import io.agora.capture.video.camera.VideoModule;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;

/**
 * The call's video source: while the engine runs it, the frames of the camera channel (after the
 * beauty preprocessor) go to the engine.
 */
public class CameraVideoSource implements IVideoSource, IVideoConsumer {
    /**
     * Returned by getBufferType; it must agree with the byte-array frames onConsumeFrame sends.
     */
    public static final int BUFFER_TYPE_BYTE_ARRAY = 2;
    public static final int FORMAT_NV21 = 3;

    public IVideoFrameConsumer consumer;

    @Override
    public boolean onInitialize(IVideoFrameConsumer consumer) {
        this.consumer = consumer;
        return true;
    }

    @Override
    public boolean onStart() {
        VideoModule.instance().connectConsumer(this, VideoModule.CHANNEL_ID_CAMERA, 0);
        return true;
    }

    @Override
    public void onStop() {
        VideoModule.instance().disconnectConsumer(this, VideoModule.CHANNEL_ID_CAMERA);
    }

    @Override
    public void onDispose() {
        // Disconnects from the camera channel first so no more frames arrive, then drops the
        // consumer.
        onStop();
        consumer = null;
    }

    @Override
    public int getBufferType() {
        return BUFFER_TYPE_BYTE_ARRAY;
    }

    @Override
    public void onConsumeFrame(VideoCaptureFrame frame, Object context) {
        // A local copy, so that onDispose clearing the field between the check and the call cannot
        // lead to a null call.
        IVideoFrameConsumer current = consumer;
        if (current != null) {
            current.consumeByteArrayFrame(frame.image, FORMAT_NV21, frame.width, frame.height, frame.rotation, frame.timestamp);
        }
    }
}
