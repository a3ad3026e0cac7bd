// Stands in for the Agora video capture framework's VideoModule (io.agora.capture, not served by any
// registry): the process's video channels; the consumers connected to a channel get its frames.
package io.agora.capture.video.camera;

import io.agora.capture.framework.modules.consumers.IVideoConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * connectConsumer ignores its type argument, so each consumer connected to a channel is handed
 * every frame of it, whatever its type.
 */
public final class VideoModule {
    public static final int CHANNEL_ID_CAMERA = 0;

    private static final VideoModule INSTANCE = new VideoModule();

    private final Map<Integer, List<IVideoConsumer>> consumers = new HashMap<>();

    private VideoModule() {
    }

    public static VideoModule instance() {
        return INSTANCE;
    }

    public synchronized void connectConsumer(IVideoConsumer consumer, int channelId, int type) {
        List<IVideoConsumer> list = consumers.computeIfAbsent(channelId, id -> new ArrayList<>());
        if (!list.contains(consumer)) {
            list.add(consumer);
        }
    }

    public synchronized void disconnectConsumer(IVideoConsumer consumer, int channelId) {
        List<IVideoConsumer> list = consumers.get(channelId);
        if (list != null) {
            list.remove(consumer);
        }
    }

    void deliver(int channelId, VideoCaptureFrame frame) {
        List<IVideoConsumer> list;
        synchronized (this) {
            list = consumers.containsKey(channelId) ? new ArrayList<>(consumers.get(channelId)) : new ArrayList<>();
        }
        for (IVideoConsumer consumer : list) {
            consumer.onConsumeFrame(frame, null);
        }
    }
}
