// Stands in for the Agora RTC SDK's RtcEngine (io.agora.rtc, not served by any registry). There is
// no camera, microphone or media server here: the engine keeps the state the app sets, joins the
// channels of RtcChannels (the stand-in for Agora's servers), puts the phone's audio in
// communication mode while in a channel, counts the frames a custom video source hands it, and
// reports joins, leaves, mutes and first frames to its event handler on its own callback thread,
// as the SDK does. Asked for volume indications, it reports who speaks: a member whose audio is on
// (itself only as a broadcaster) speaks at VOICE_LEVEL, scaled by the playback volume for others.
package io.agora.rtc;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.TextureView;

import io.agora.rtc.internal.RtcChannels;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Many calls that drive devices or media in the SDK, such as preview, camera switch, profiles,
 * beauty, logging, parameters, mixing and relays, only return 0 or an argument error here and
 * change nothing. The callbacks the engine does make come from its own channel bookkeeping through
 * RtcChannels and from the frames of a custom source.
 */
public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_READY = -3;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int LOCAL_VIDEO_STREAM_STATE_CAPTURING = 1;
    private static final int LOCAL_VIDEO_STREAM_STATE_ENCODING = 2;
    private static final int REMOTE_VIDEO_STATE_DECODING = 2;
    /** A voice at the default signal volume (100 of 400) on the SDK's volume scale (0 to 255). */
    private static final int VOICE_LEVEL = 63;

    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final AudioManager audio;
    private final ScheduledExecutorService callbacks = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "agora-callbacks"));
    private final Set<Integer> peers = new LinkedHashSet<>();
    private final Set<Integer> silentPeers = new LinkedHashSet<>();
    private final Set<Integer> unheardPeers = new LinkedHashSet<>();
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private final IVideoFrameConsumer consumer = new FrameCounter();

    private String channel;
    private int uid;
    private long joinedAt;
    private int clientRole = 1;
    private boolean videoEnabled;
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private boolean speakerphone = true;
    private boolean localAudioEnabled = true;
    private boolean remoteAudioMuted;
    private int playbackVolume = 100;
    private int volumeInterval;
    private ScheduledFuture<?> volumeTask;
    private IVideoSource videoSource;
    private boolean sourceStarted;
    private long framesSent;

    private RtcEngine(Context context, IRtcEngineEventHandler handler) {
        this.handler = handler;
        this.audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private void audioMode(int mode) {
        if (audio != null) {
            audio.setMode(mode);
        }
    }

    /** The process's one engine; a second create hands out the same one. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new Exception("Failed to load the engine: no context or app id");
        }
        if (instance == null) {
            instance = new RtcEngine(context.getApplicationContext(), handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance.callbacks.shutdown();
            instance = null;
        }
    }

    public static String getSdkVersion() {
        // A fixed string, where the SDK reports the version it was built as.
        return "3.0.1 (stand-in)";
    }

    /**
     * A video view that shows no frames: like an empty texture on a phone, it lets the call
     * screen's dark ground beneath show (kept out of the software drawing cache, which would
     * draw it as a transparent hole).
     */
    public static TextureView CreateTextureView(Context context) {
        TextureView view = new TextureView(context);
        view.setWillNotCacheDrawing(true);
        return view;
    }

    private void post(Runnable callback) {
        if (!callbacks.isShutdown()) {
            callbacks.execute(callback);
        }
    }

    private int elapsed() {
        return joinedAt == 0 ? 0 : (int) (System.currentTimeMillis() - joinedAt);
    }

    // ---- channel ----

    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (TextUtils.isEmpty(channelName)) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        // A uid of 0 stays 0 here and is reported as such, where the SDK assigns a uid of its own
        // and reports that one in onJoinChannelSuccess.
        uid = optionalUid;
        joinedAt = System.currentTimeMillis();
        audioMode(AudioManager.MODE_IN_COMMUNICATION);
        final String joined = channelName;
        final int me = optionalUid;
        post(() -> {
            handler.onConnectionStateChanged(2, 0);
            handler.onJoinChannelSuccess(joined, me, elapsed());
            handler.onConnectionStateChanged(3, 0);
        });
        for (int peer : RtcChannels.join(channelName, optionalUid, new Peers(channelName))) {
            peerJoined(peer);
        }
        updateVideoSource();
        scheduleVolumes();
        return 0;
    }

    public synchronized int switchChannel(String token, String channelName) {
        int me = uid;
        leaveChannel();
        return joinChannel(token, channelName, "", me);
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        String left = channel;
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = elapsed() / 1000;
        channel = null;
        joinedAt = 0;
        peers.clear();
        silentPeers.clear();
        remoteCanvases.clear();
        scheduleVolumes();
        updateVideoSource();
        audioMode(AudioManager.MODE_NORMAL);
        RtcChannels.leave(left, uid);
        // Only onLeaveChannel is reported, with just totalDuration filled in; the SDK also reports
        // the connection going to disconnected.
        post(() -> handler.onLeaveChannel(stats));
        return 0;
    }

    private synchronized void peerJoined(final int peer) {
        if (channel == null || !peers.add(peer)) {
            return;
        }
        final int at = elapsed();
        post(() -> {
            handler.onUserJoined(peer, at);
            handler.onFirstRemoteAudioFrame(peer, at);
        });
        if (videoEnabled) {
            post(() -> handler.onRemoteVideoStateChanged(peer, REMOTE_VIDEO_STATE_DECODING, 0, at));
        }
        showRemoteVideo(peer);
    }

    private synchronized void peerLeft(final int peer) {
        if (peers.remove(peer)) {
            silentPeers.remove(peer);
            remoteCanvases.remove(peer);
            post(() -> handler.onUserOffline(peer, 0));
        }
    }

    /** The first frame of peer's video, once there is video and a view for it. */
    private synchronized void showRemoteVideo(final int peer) {
        if (videoEnabled && peers.contains(peer) && remoteCanvases.containsKey(peer)) {
            final int at = elapsed();
            post(() -> {
                // Remote video is reported at 640 by 360 whatever the peer sends, where the SDK
                // reports the decoded size.
                handler.onFirstRemoteVideoDecoded(peer, 640, 360, at);
                handler.onFirstRemoteVideoFrame(peer, 640, 360, at);
            });
        }
    }

    private final class Peers implements RtcChannels.Listener {
        private final String name;

        Peers(String name) {
            this.name = name;
        }

        @Override
        public void onPeerJoined(int peer) {
            if (name.equals(channel)) {
                peerJoined(peer);
            }
        }

        @Override
        public void onPeerLeft(int peer) {
            if (name.equals(channel)) {
                peerLeft(peer);
            }
        }

        @Override
        public void onPeerMuted(final int peer, boolean video, final boolean muted) {
            if (!name.equals(channel)) {
                return;
            }
            if (video) {
                post(() -> handler.onUserMuteVideo(peer, muted));
            } else {
                synchronized (RtcEngine.this) {
                    if (muted) {
                        silentPeers.add(peer);
                    } else {
                        silentPeers.remove(peer);
                    }
                }
                post(() -> handler.onUserMuteAudio(peer, muted));
            }
        }
    }

    // ---- local media ----

    public synchronized int enableVideo() {
        videoEnabled = true;
        updateVideoSource();
        for (int peer : peers) {
            showRemoteVideo(peer);
        }
        return 0;
    }

    public synchronized int disableVideo() {
        videoEnabled = false;
        updateVideoSource();
        return 0;
    }

    public synchronized int muteLocalVideoStream(boolean muted) {
        if (localVideoMuted != muted && channel != null) {
            RtcChannels.mute(channel, uid, true, muted);
        }
        localVideoMuted = muted;
        updateVideoSource();
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        if (localAudioMuted != muted && channel != null) {
            RtcChannels.mute(channel, uid, false, muted);
        }
        localAudioMuted = muted;
        return 0;
    }

    public synchronized int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        return 0;
    }

    public synchronized int setVideoSource(IVideoSource source) {
        if (videoSource != null && videoSource != source) {
            if (sourceStarted) {
                videoSource.onStop();
                sourceStarted = false;
            }
            videoSource.onDispose();
        }
        videoSource = source;
        if (source != null && !source.onInitialize(consumer)) {
            videoSource = null;
            return ERR_NOT_READY;
        }
        updateVideoSource();
        return 0;
    }

    /** A custom source runs while the engine publishes video in a channel. */
    private void updateVideoSource() {
        boolean publish = videoSource != null && channel != null && videoEnabled && !localVideoMuted;
        if (publish && !sourceStarted) {
            sourceStarted = videoSource.onStart();
            if (sourceStarted) {
                post(() -> handler.onLocalVideoStateChanged(LOCAL_VIDEO_STREAM_STATE_CAPTURING, 0));
            }
        } else if (!publish && sourceStarted) {
            sourceStarted = false;
            videoSource.onStop();
        }
    }

    /** Counts the frames a custom source sends; the first one is reported as encoded. */
    private final class FrameCounter implements IVideoFrameConsumer {
        @Override
        public void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp) {
            sent();
        }

        @Override
        public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {
            sent();
        }

        private void sent() {
            synchronized (RtcEngine.this) {
                if (!sourceStarted) {
                    return;
                }
                if (++framesSent == 1) {
                    post(() -> handler.onLocalVideoStateChanged(LOCAL_VIDEO_STREAM_STATE_ENCODING, 0));
                }
            }
        }
    }

    public int setLocalVideoRenderer(IVideoSink render) {
        return render == null || render.onInitialize() ? 0 : ERR_NOT_READY;
    }

    /**
     * Binds nothing, so local video is never drawn into the canvas's view, unlike the SDK, which
     * renders the local camera there.
     */
    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public synchronized int setupRemoteVideo(VideoCanvas remote) {
        if (remote == null || remote.view == null) {
            remoteCanvases.remove(remote == null ? -1 : remote.uid);
            return 0;
        }
        boolean fresh = remoteCanvases.put(remote.uid, remote) == null;
        if (fresh) {
            showRemoteVideo(remote.uid);
        }
        return 0;
    }

    /**
     * Does nothing, where the SDK starts the local camera preview; stopPreview below likewise does
     * nothing.
     */
    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    /**
     * Ignored, where the SDK stops receiving that user's video stream.
     */
    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public synchronized int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) {
            unheardPeers.add(uid);
        } else {
            unheardPeers.remove(uid);
        }
        return 0;
    }

    public synchronized int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        return 0;
    }

    /**
     * Only the flag and the callback change; the phone's audio route is left alone, where the SDK
     * moves playback between speaker and earpiece.
     */
    public synchronized int setEnableSpeakerphone(boolean enabled) {
        if (speakerphone != enabled) {
            speakerphone = enabled;
            final int routing = enabled ? 3 : 1;
            post(() -> handler.onAudioRouteChanged(routing));
        }
        return 0;
    }

    public synchronized int setDefaultAudioRoutetoSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    /**
     * Does nothing, where the SDK switches between the front and back camera.
     */
    public int switchCamera() {
        return 0;
    }

    // ---- settings ----

    public synchronized int setClientRole(final int role) {
        final int old = clientRole;
        clientRole = role;
        if (old != role && channel != null) {
            post(() -> handler.onClientRoleChanged(old, role));
        }
        return 0;
    }

    /**
     * Accepted and ignored, as are the audio profile, capturer, beauty, log file, parameters and
     * web interoperability settings below.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return config == null ? ERR_INVALID_ARGUMENT : 0;
    }

    public int setCameraCapturerConfiguration(CameraCapturerConfiguration config) {
        return 0;
    }

    /**
     * Always false here, where the SDK answers for the device's camera.
     */
    public boolean isCameraAutoFocusFaceModeSupported() {
        return false;
    }

    public int setCameraAutoFocusFaceModeEnabled(boolean enabled) {
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    public synchronized int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return ERR_INVALID_ARGUMENT;
        }
        playbackVolume = volume;
        return 0;
    }

    /** Reports the speakers every interval ms (200 at least) while in a channel; 0 or less stops. */
    public synchronized int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeInterval = interval <= 0 ? 0 : Math.max(200, interval);
        scheduleVolumes();
        return 0;
    }

    private synchronized void scheduleVolumes() {
        if (volumeTask != null) {
            volumeTask.cancel(false);
            volumeTask = null;
        }
        if (volumeInterval > 0 && channel != null && !callbacks.isShutdown()) {
            volumeTask = callbacks.scheduleAtFixedRate(this::reportVolumes, volumeInterval, volumeInterval, TimeUnit.MILLISECONDS);
        }
    }

    /** The speakers as the SDK reports them: this user as uid 0, the others by uid. */
    private void reportVolumes() {
        List<IRtcEngineEventHandler.AudioVolumeInfo> speakers = new ArrayList<>();
        int total = 0;
        synchronized (this) {
            if (channel == null) {
                return;
            }
            if (clientRole == 1 && localAudioEnabled && !localAudioMuted) {
                speakers.add(volumeInfo(0, VOICE_LEVEL));
            }
            for (int peer : peers) {
                if (!remoteAudioMuted && !silentPeers.contains(peer) && !unheardPeers.contains(peer)) {
                    speakers.add(volumeInfo(peer, Math.min(255, VOICE_LEVEL * playbackVolume / 100)));
                }
            }
            for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                total = Math.max(total, speaker.volume);
            }
        }
        handler.onAudioVolumeIndication(speakers.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]), total);
    }

    private IRtcEngineEventHandler.AudioVolumeInfo volumeInfo(int speaker, int volume) {
        IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
        info.uid = speaker;
        info.volume = volume;
        info.vad = volume > 0 ? 1 : 0;
        info.channelId = channel;
        return info;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    /** The network probe reports an excellent last mile (quality 1). */
    public int enableLastmileTest() {
        // Reported at once without probing the network, where the SDK measures the network before
        // it reports.
        post(() -> handler.onLastmileQuality(1));
        return 0;
    }

    public int disableLastmileTest() {
        return 0;
    }

    // ---- audio mixing and relays: there is no audio here, so nothing plays ----

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return TextUtils.isEmpty(filePath) ? ERR_INVALID_ARGUMENT : 0;
    }

    public int stopAudioMixing() {
        return 0;
    }

    public int pauseAudioMixing() {
        return 0;
    }

    public int resumeAudioMixing() {
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        return 0;
    }

    public int setAudioMixingPosition(int pos) {
        return 0;
    }

    /**
     * Always 0 here, where the SDK gives the mixed file's length in ms; the current position below
     * is 0 as well.
     */
    public int getAudioMixingDuration() {
        return 0;
    }

    public int getAudioMixingCurrentPosition() {
        return 0;
    }

    /**
     * Starts no relay and reports no relay state, where the SDK forwards the stream and calls
     * onChannelMediaRelayStateChanged.
     */
    public int startChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        return configuration == null ? ERR_INVALID_ARGUMENT : 0;
    }

    public int updateChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        return configuration == null ? ERR_INVALID_ARGUMENT : 0;
    }

    public int stopChannelMediaRelay() {
        return 0;
    }

    public int pauseAllChannelMediaRelay() {
        return 0;
    }

    public int resumeAllChannelMediaRelay() {
        return 0;
    }
}
