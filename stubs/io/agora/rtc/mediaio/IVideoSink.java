// Stands in for the Agora RTC SDK's IVideoSink (io.agora.rtc.mediaio, not served by any
// registry): a custom renderer of the local video that the engine feeds with frames.
package io.agora.rtc.mediaio;

public interface IVideoSink extends IVideoFrameConsumer {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();
}
