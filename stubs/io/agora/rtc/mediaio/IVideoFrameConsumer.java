// Stands in for the Agora RTC SDK's IVideoFrameConsumer (io.agora.rtc.mediaio, not served by any
// registry): where a custom video source hands its frames to the engine.
package io.agora.rtc.mediaio;

import java.nio.ByteBuffer;

public interface IVideoFrameConsumer {
    void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp);

    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp);
}
