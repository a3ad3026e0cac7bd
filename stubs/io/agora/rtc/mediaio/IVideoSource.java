// Stands in for the Agora RTC SDK's IVideoSource (io.agora.rtc.mediaio, not served by any
// registry): a custom video source that the engine starts while it publishes video.
package io.agora.rtc.mediaio;

public interface IVideoSource {
    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();
}
