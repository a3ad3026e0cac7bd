package video.agora;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.app.model.RuntimeData;

import io.agora.rtc.mediaio.IVideoSource;

import app.agora.AgoraManager;
import app.agora.AgoraStatusListener;
import app.agora.AudioState;
import app.agora.RtcWorker;

/**
 * Singleton front for a single AgoraRtcManager. Each forwarder returns silently when no manager
 * exists, whether none was created yet or destroy has run.
 */
public class AgoraEngineProxy extends AgoraManager {
    public AgoraRtcManager engine2 = null;

    public static AgoraEngineProxy getInstance() {
        return EngineHolder.getInstance();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleared so the forwarders do nothing and the next createEngine builds a new manager.
        engine2 = null;
    }

    public void setClientRole2(int role) {
        AgoraRtcManager eng = engine2;
        if (eng == null) {
            return;
        }
        eng.setClientRole(role);
    }

    @Override
    public RtcWorker createEngine(String appId2, int profile2, int status2, AgoraStatusListener cb) {
        // Only the first call creates the manager. Later calls return it and ignore their appId,
        // profile, status and callback.
        if (engine2 == null) {
            engine2 = new AgoraRtcManager(RuntimeData.getInstance().getContext(), appId2, profile2, status2, cb);
        }
        return engine2;
    }

    public void setVideoSource(IVideoSource source, int uid2) {
        AgoraRtcManager eng = engine2;
        if (eng == null) {
            return;
        }
        eng.setVideoSource(source, uid2);
    }

    public void applyChannelConfig(AudioState audioState) {
        AgoraRtcManager eng = engine2;
        if (eng == null) {
            return;
        }
        eng.applyClientRole(audioState);
    }

    public void switchCamera() {
        AgoraRtcManager eng = engine2;
        if (eng == null) {
            return;
        }
        eng.switchCamera();
    }

    public void setBeautyEffect(int lightness, int smooth, int redness) {
        AgoraRtcManager eng = engine2;
        if (eng == null) {
            return;
        }
        eng.setBeautyEffect(lightness, smooth, redness);
    }

    public void setupRemoteVideo(View view, int uid2) {
        AgoraRtcManager eng = engine2;
        if (eng == null) {
            return;
        }
        eng.setupRemoteVideo(view, uid2);
    }

    /** What holds the engine: 0 nothing, 1 a call, 2 a live room, 3 a voice room. */
    public int scene = 0;

    public int getScene() {
        return scene;
    }

    /**
     * Starts the engine for a call, its events going to listener; profile 1 sends video in HD.
     */
    public void initialize(String appId, int profile, AgoraStatusListener listener) {
        scene = 1;
        start2(appId, profile, 1, listener);
    }

    public String getVersion() {
        return getSdkVersion();
    }

    public void setListener(AgoraStatusListener listener) {
        addListener(listener);
    }

    /** Whether the engine is in a channel. */
    public boolean isConnected() {
        return isEngineReady();
    }

    /** Whether a call or a room has the camera and microphone: the engine is in a channel. */
    public boolean isCameraUsed() {
        return isEngineReady();
    }

    public boolean isInCall() {
        return scene == 1 && isEngineReady();
    }

    public boolean isInLiveRoom() {
        return scene == 2 && isEngineReady();
    }

    public boolean isInLantaRen() {
        return scene == 3 && isEngineReady();
    }

    public boolean isInRoom() {
        return isInLantaRen();
    }

    /** Whether the phone's ringer is silent. */
    public boolean isSilentMode() {
        AudioManager audio = (AudioManager) RuntimeData.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        return audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    public void setChannelProfile(int profile) {
        AgoraRtcManager eng = engine2;
        if (eng == null || eng.engine == null) {
            return;
        }
        eng.engine.setChannelProfile(profile);
    }

    /** The call's video encoder: the manager sends the size of its profile. */
    public void setVideoEncoderConfig(int width, int height, int frameRate) {
        AgoraRtcManager eng = engine2;
        if (eng == null) {
            return;
        }
        eng.updateEncoderConfig();
    }

    /** "video": video on, local video muted or not, preview on; "audio": no local video sent. */
    public void enableMedia(String type, boolean muteVideo) {
        AgoraRtcManager eng = engine2;
        if (eng == null) {
            return;
        }
        if ("video".equals(type)) {
            eng.updateEncoderConfig();
            eng.onAudioMuteChanged(muteVideo);
            eng.startPreview();
        } else {
            eng.onAudioMuteChanged(true);
        }
    }

    /** Stops or restarts sending the local video. */
    public void setMuteVideo(boolean mute) {
        AgoraRtcManager eng = engine2;
        if (eng == null) {
            return;
        }
        eng.onAudioMuteChanged(mute);
    }

    /** Mutes the microphone (AgoraManager's method of this name works the speakerphone). */
    @Override
    public void setMuteLocalAudio(boolean mute) {
        AgoraRtcManager eng = engine2;
        if (eng == null) {
            return;
        }
        eng.muteLocalAudio(mute);
    }

    public void setSpeakerphone(boolean on) {
        AgoraRtcManager eng = engine2;
        if (eng == null) {
            return;
        }
        eng.setSpeakerphone(on);
    }

    /** Leaves the channel; the engine holds nothing after. */
    public void leaveChannel() {
        scene = 0;
        handleDisconnect();
    }

    public static class EngineHolder {
        /**
         * Created once, when EngineHolder is initialised on its first use.
         */
        public static AgoraEngineProxy INSTANCE = new AgoraEngineProxy();

        public static AgoraEngineProxy getInstance() {
            return INSTANCE;
        }
    }
}
