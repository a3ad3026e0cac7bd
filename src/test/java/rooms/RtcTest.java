/*
 * Checks that events in an Agora audio channel reach the app's AgoraStatusListener as status
 * codes. The test joins as uid 1002 through AgoraManager, then RtcChannels acts for uid 1003 in
 * the same channel. Each callback is flattened into a "code:uid" string, or "code:uid:volume" for
 * each speaker, and heard polls that list.
 */
package rooms;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.agora.AgoraManager;
import app.agora.AgoraStatusListener;
import app.agora.ChannelInfo;
import app.agora.ValueHolder;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.internal.RtcChannels;
import start.AppDriver;

/**
 * The room's audio through AgoraManager, RtcWorker and AgoraHandler, on the RTC stand-in: what a
 * second participant in the channel (another user, joined by uid) does reaches the app as
 * AgoraHandler's status codes.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcTest {
    private final AgoraManager manager = new AgoraManager();
    /**
     * The listener writes to this list while heard's polling reads it; a copy-on-write list lets
     * both happen without locking.
     */
    private final List<String> statuses = new CopyOnWriteArrayList<>();
    private static final String CHANNEL = "voice_room_101";

    private final AgoraStatusListener listener = new AgoraStatusListener() {
        @Override
        public void agoraStatus(int code, int uid, String message) {
            statuses.add(code + ":" + uid);
        }

        @Override
        public void agoraStatus(int code, int uid, String message, ValueHolder data) {
            // The four-argument callback carries the speaker volumes; its payload is cast to
            // AudioVolumeInfo[], so any other payload type would throw ClassCastException.
            IRtcEngineEventHandler.AudioVolumeInfo[] speakers = (IRtcEngineEventHandler.AudioVolumeInfo[]) data.payload;
            for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                statuses.add(code + ":" + speaker.uid + ":" + speaker.volume);
            }
        }
    };

    @After
    public void stop() {
        // Uid 1003 is taken out of the channel even if the test failed before its own leave, and
        // only then is the engine destroyed.
        RtcChannels.leave(CHANNEL, 1003);
        manager.destroy();
    }

    private boolean heard(String status) {
        return AppDriver.waitFor(() -> statuses.contains(status));
    }

    @Test
    public void joinsVolumesMutesAndLeavesReachTheRoom() {
        // The static engine is destroyed first, so start2 does not pick up one left from before.
        RtcEngine.destroy();
        manager.start2("test-app", 1, 2, listener);
        ChannelInfo channel = new ChannelInfo();
        channel.channel = CHANNEL;
        channel.uid = 1002;
        manager.joinChannel(channel);
        // heard waits up to 30 s; code 2 arrives with the app's own uid once joinChannel
        // completes.
        assertTrue(heard("2:1002"));
        assertTrue(manager.isEngineReady());

        RtcChannels.join(CHANNEL, 1003);
        assertTrue(heard("3:1003"));
        // both speak at a voice's level (signal 100 of 400: volume 63)
        assertTrue(heard("53:0:63"));
        assertTrue(heard("53:1003:63"));

        RtcChannels.mute(CHANNEL, 1003, false, true);
        assertTrue(heard("5:1003"));
        manager.setVideoEnabled(true);
        // Events with uid -1 concern no user: the video switch and the disconnect are the app's
        // own.
        assertTrue(heard("28:-1"));

        RtcChannels.leave(CHANNEL, 1003);
        assertTrue(heard("4:1003"));
        manager.handleDisconnect();
        assertTrue(heard("35:-1"));
    }
}
