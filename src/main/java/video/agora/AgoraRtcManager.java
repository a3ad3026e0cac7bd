/*
 * Drives one Agora RtcEngine for calls and rooms. Each public action first passes a message code
 * and its argument to ensureOnThread and returns when that gives false. RtcMessageHandler, made by
 * createHandler, maps the same codes back to these methods using msg.obj and msg.arg1. Most video
 * actions call initEngine and return if engine is null or released is set. Several make that check
 * inside synchronized(this), the lock leaveChannel holds while setting released. The previewing
 * flag pairs startPreview with stopPreview.
 */
package video.agora;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.util.MLog;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import app.agora.AgoraStatusListener;
import app.agora.AudioState;
import app.agora.ChannelInfo;
import app.agora.EngineHandler;
import app.agora.RoleConfig;
import app.agora.RtcWorker;

public class AgoraRtcManager extends RtcWorker {
    /**
     * Becomes true in startPreview and false in a stopPreview that finds an engine; while it is
     * true, startPreview returns without touching the engine.
     */
    public boolean previewing = false;
    /**
     * Set by leaveChannel and cleared by setCallback with a non-null callback; while it is true,
     * the video setters that check it leave the engine alone.
     */
    public boolean released = false;

    public AgoraRtcManager(Context context, String appId, int profileIdx, int state, AgoraStatusListener cb) {
        super(context, appId, profileIdx, cb);
        this.state = state;
    }

    /**
     * Applies a full video setup in a fixed order: source, local renderer, local view, local video
     * mute, remote view (only when remoteView is non-null), preview, then status 24. Status 24
     * carries statusCode as text, so statusCode 5 sends "5". Holding the lock across the steps
     * keeps leaveChannel from setting released part way through.
     */
    public void applyVideoState(VideoSnapshot snapshot) {
        if (!ensureOnThread(12306, -1, snapshot)) {
            return;
        }
        initEngine();
        if (engine == null) {
            return;
        }
        synchronized (this) {
            if (released) {
                return;
            }
            setVideoSource(snapshot.source, snapshot.uid);
            setLocalVideoRenderer(snapshot.sink, snapshot.uid);
            setupLocalVideo(snapshot.localView, snapshot.uid);
            onAudioMuteChanged(snapshot.muteVideo);

            if (snapshot.remoteView != null) {
                setupRemoteVideo(snapshot.remoteView, snapshot.remoteUid);
            }
            startPreview();
            eventDispatcher.notifyStatus(24, -1, String.valueOf(snapshot.statusCode));
        }
    }

    @Override
    public int getInvalidValue() {
        // Profile 0 gives -1, and any other profile gives 1200.
        return this.profile == 0 ? -1 : 1200;
    }

    @Override
    public void exit2() {
        // Preview is stopped with disconnected true before the parent's exit runs.
        if (!ensureOnThread(4112, -1, null)) {
            return;
        }
        stopPreview(true);
        super.exit2();
    }

    public void setBeautyEffect(int lightness, int smooth, int redness) {
        if (!ensureOnThread(12289, -1, new int[]{lightness, smooth, redness})) {
            return;
        }
        initEngine();
        if (engine == null) {
            return;
        }
        synchronized (this) {
            if (released) {
                return;
            }
            BeautyOptions options = new BeautyOptions();
            // Each input from 0 to 100 becomes a level from 0 to 1 by dividing by 100, so smooth
            // 50 gives 0.5f; inputs are not clamped.
            options.lighteningLevel = lightness / 100f;
            options.smoothnessLevel = smooth / 100f;
            options.rednessLevel = redness / 100f;
            options.lighteningContrastLevel = BeautyOptions.LIGHTENING_CONTRAST_NORMAL;
            engine.setBeautyEffectOptions(true, options);
        }
    }

    @Override
    public void onJoinResult(String role, boolean success) {
        if (engine == null) {
            return;
        }
        // Role "audio" keeps local video muted whatever success is; for any other role, local
        // video is muted exactly when success is true.
        if (TextUtils.equals(role, "audio")) {
            engine.muteLocalVideoStream(true);
        } else {
            engine.muteLocalVideoStream(success);
        }
    }

    @Override
    public synchronized void joinChannel(ChannelInfo channel) {
        if (!ensureOnThread(8208, -1, channel)) {
            return;
        }
        super.joinChannel(channel);
    }

    /**
     * Applies an AudioState in order: encoder config, idle from enabled, channel profile 1, then
     * the client role from level, which is also kept in state. Next come face autofocus when
     * supported, the front camera with performance output, per-level stream settings, playback
     * volume 100, speaker route and audio profile 2, 3. It uses this.engine without initEngine or
     * a released check, so the engine must already exist.
     */
    public void applyClientRole(AudioState audioState) {
        if (!ensureOnThread(12310, -1, audioState)) {
            return;
        }

        updateEncoderConfig();
        idle = audioState.enabled;
        this.engine.setChannelProfile(1);
        this.engine.setClientRole(audioState.level);
        state = audioState.level;
        MLog.d("setClientRole ", "role=" + audioState.level + "; Constants.CLIENT_ROLE_BROADCASTER=1");


        boolean isCameraAutoFocusFaceModeSupported = this.engine.isCameraAutoFocusFaceModeSupported();
        this.engine.setCameraAutoFocusFaceModeEnabled(isCameraAutoFocusFaceModeSupported);

        //视频输出偏好设置为"性能"
        CameraCapturerConfiguration config = new CameraCapturerConfiguration(
                CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_PERFORMANCE,
                CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT);
        this.engine.setCameraCapturerConfiguration(config);

        MLog.r("用户角色:" + audioState.level);

        // Level 2 stops sending audio and video and turns the microphone off. Level 1 with mute
        // true sends both, and level 1 with mute false sends audio only. Any other level leaves
        // the streams as they were.
        if (audioState.level == 2) {
            engine.muteLocalVideoStream(true);
            engine.muteLocalAudioStream(true);
            engine.enableLocalAudio(false);
        } else if (audioState.level == 1) {
            if (audioState.mute) {
                engine.muteLocalVideoStream(false);
                engine.muteLocalAudioStream(false);
                engine.enableLocalAudio(true);
            } else {
                engine.muteLocalVideoStream(true);
                engine.muteLocalAudioStream(false);
                engine.enableLocalAudio(true);
            }
        }
        engine.adjustPlaybackSignalVolume(100);
        //开启扬声器
        engine.setDefaultAudioRoutetoSpeakerphone(true);
        engine.setAudioProfile(2, 3);
    }

    /**
     * Like applyClientRole, but without idle, the per-level mute flags or the audio profile. Role
     * 2 silences local audio and video, and any other role just calls enableVideo; configureEngine
     * uses this with role 1. The engine must already exist.
     */
    public void setClientRole(int role) {
        if (!ensureOnThread(12311, -1, role)) {
            return;
        }

        updateEncoderConfig();
        this.engine.setChannelProfile(1);
        this.engine.setClientRole(role);
        state = role;
        MLog.d("setClientRole ", "role=" + role + "; Constants.CLIENT_ROLE_BROADCASTER=1");


        boolean isCameraAutoFocusFaceModeSupported = this.engine.isCameraAutoFocusFaceModeSupported();
        this.engine.setCameraAutoFocusFaceModeEnabled(isCameraAutoFocusFaceModeSupported);

        //视频输出偏好设置为"性能"
        CameraCapturerConfiguration config = new CameraCapturerConfiguration(
                CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_PERFORMANCE,
                CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT);
        this.engine.setCameraCapturerConfiguration(config);

        MLog.r("用户角色:" + role);

        if (role == 2) {
            engine.muteLocalVideoStream(true);
            engine.muteLocalAudioStream(true);
            engine.enableLocalAudio(false);
        } else {
            engine.enableVideo();
        }
        engine.adjustPlaybackSignalVolume(100);
        //开启扬声器
        engine.setDefaultAudioRoutetoSpeakerphone(true);
    }

    /**
     * A lighter applyVideoState: only local view, local video mute and preview, with no source,
     * renderer, remote view or status event.
     */
    public void restoreVideoState(VideoSnapshot snapshot) {
        if (!ensureOnThread(12295, -1, snapshot)) {
            return;
        }
        initEngine();
        if (engine == null) {
            return;
        }
        synchronized (this) {
            if (released) {
                return;
            }
            setupLocalVideo(snapshot.localView, snapshot.uid);
            onAudioMuteChanged(snapshot.muteVideo);
            startPreview();
        }
    }

    @Override
    public void onRemoteAudioMuted(int uid, boolean muted) {
        // muted is boxed so it can travel as a message object; the value is applied to the remote
        // video stream of uid.
        if (!ensureOnThread(8228, uid, new Boolean(muted))) {
            return;
        }
        initEngine();
        if (engine != null) {
            engine.muteRemoteVideoStream(uid, muted);
        }
    }

    @Override
    public void onUserOffline(int uid) {
    }

    @Override
    public void leaveChannel() {
        synchronized (this) {
            // Java monitors are re-entrant, so the nested block on the same object takes no second
            // lock. The parent leaves first, then preview stops with disconnected true. released
            // is set last, so later video actions return early.
            if (!ensureOnThread(8209, -1, null)) {
                return;
            }
            synchronized (this) {
                super.leaveChannel();
                stopPreview(true);
                released = true;
            }
        }
    }

    public void startPreview() {
        if (!ensureOnThread(12293, -1, null)) {
            return;
        }
        initEngine();
        if (engine == null || released) {
            return;
        }
        if (previewing) {
            MLog.r("startPreview: already preview");
            return;
        }
        // Any running preview is stopped before starting, and previewing becomes true whatever
        // code startPreview returns.
        engine.stopPreview();
        MLog.r("startPreview");
        int result = engine.startPreview();
        MLog.r("startPreview:" + result);
        previewing = true;
    }

    public void updateEncoderConfig() {
        if (!ensureOnThread(12297, -1, null)) {
            return;
        }
        synchronized (this) {
            if (released) {
                return;
            }
            VideoEncoderConfiguration config;
            // Profile 1 builds a 640x360 config named for 24 fps, then sets frameRate to 18; any
            // other profile gets 320x180 at 15. Video is enabled after the config is set. The
            // engine is read once into a local, so the null check and the calls see the same
            // object.
            if (profile == 1) {
                config = new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360,
                        VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                        0,
                        VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
                config.frameRate = 18;
            } else {
                config = new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_320x180,
                        VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                        0,
                        VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
                config.frameRate = 15;
            }
            RtcEngine engine = this.engine;
            if (engine != null) {
                engine.setVideoEncoderConfiguration(config);
                engine.enableVideo();
            }
        }
    }

    public void setupRemoteVideo(View view, int uid) {
        if (!ensureOnThread(12292, uid, view)) {
            return;
        }

        initEngine();
        if (engine == null || released) {
            return;
        }
        // The remote video of uid is unmuted before its canvas is bound, rendered in
        // RENDER_MODE_HIDDEN.
        engine.muteRemoteVideoStream(uid, false);
        engine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    public void setLocalVideoRenderer(IVideoSink sink, int uid) {
        if (!ensureOnThread(12305, uid, sink)) {
            return;
        }
        initEngine();
        if (engine == null || released) {
            return;
        }
        engine.setLocalVideoRenderer(sink);

    }

    /**
     * A variant of applyVideoState with no source or renderer. Local video is muted only when
     * muteVideo is true, so false leaves the current mute. The remote view is set even when
     * remoteView is null.
     */
    public void applyFullState(VideoSnapshot snapshot) {
        if (!ensureOnThread(12296, -1, snapshot)) {
            return;
        }
        initEngine();
        if (engine == null) {
            return;
        }
        synchronized (this) {
            if (released) {
                return;
            }
            setupLocalVideo(snapshot.localView, snapshot.uid);
            if (snapshot.muteVideo) {
                onAudioMuteChanged(true);
            }
            setupRemoteVideo(snapshot.remoteView, snapshot.remoteUid);
            startPreview();
            eventDispatcher.notifyStatus(24, -1, String.valueOf(snapshot.statusCode));
        }
    }

    public void setVideoSource(IVideoSource source, int uid) {
        if (!ensureOnThread(12304, uid, source)) {
            return;
        }
        initEngine();
        if (engine == null || released) {
            return;
        }
        engine.setVideoSource(source);
    }

    @Override
    public void onAudioMuteChanged(boolean muted) {
        if (!ensureOnThread(12290, -1, new Boolean(muted))) {
            return;
        }
        initEngine();
        if (engine == null || released) {
            return;
        }
        engine.muteLocalVideoStream(muted);
    }

    @Override
    public EngineHandler createHandler() {
        return new RtcMessageHandler(this);
    }

    @Override
    public synchronized void onRoleChanged(@NonNull RoleConfig config) {
        MLog.d("setClientRole", config.toString());
        if (!ensureOnThread(4160, -1, config)) {
            return;
        }
        initEngine();
        RtcEngine engine = this.engine;
        if (engine != null) {
            engine.setClientRole(config.role);
            state = config.role;
            if (config.enableLocalVideo) {
                engine.enableVideo();
            }
            engine.enableLocalAudio(config.enableLocalAudio);
            engine.muteLocalVideoStream(config.muteRemoteVideo);
            engine.muteLocalAudioStream(config.muteRemoteAudio);
        }
    }

    public void reportEngineReady() {
        if (!ensureOnThread(12308, -1, null)) {
            return;
        }
        // Emits status 33 with the text "3".
        eventDispatcher.notifyStatus(33, -1, String.valueOf(3));
    }

    @Override
    public void configureEngine() {
        setClientRole(1);
    }

    @Override
    public synchronized void setAudioProfile(int audioRole) {
        if (!ensureOnThread(4115, -1, new Integer(audioRole))) {
            return;
        }
        RtcEngine engine = this.engine;
        if (engine != null) {
            engine.setClientRole(audioRole);
            state = audioRole;
            // Role 1 sends audio with video muted; any other role turns the microphone off and
            // mutes both local streams. Either way the role is kept in state.
            if (audioRole == 1) {
                engine.enableLocalAudio(true);
                engine.muteLocalVideoStream(true);
                engine.muteLocalAudioStream(false);
            } else {
                engine.enableLocalAudio(false);
                engine.muteLocalVideoStream(true);
                engine.muteLocalAudioStream(true);
            }
        }
    }

    public void switchCamera() {
        if (!ensureOnThread(12288, -1, null)) {
            return;
        }
        initEngine();
        if (engine == null) {
            return;
        }
        synchronized (this) {
            if (released) {
                return;
            }
            engine.switchCamera();
        }
    }

    public synchronized void stopPreview(boolean disconnected) {
        if (!ensureOnThread(12294, -1, new Boolean(disconnected))) {
            return;
        }
        RtcEngine engine = this.engine;
        if (engine == null) {
            // Status 34 goes through notifyStatusMaybeSync with the disconnected flag whether or
            // not an engine exists; previewing is reset only when there is an engine to stop.
            eventDispatcher.notifyStatusMaybeSync(34, -1, null, disconnected);
            return;
        }
        int result = engine.stopPreview();
        previewing = false;
        MLog.i("stopPreview:" + result + " thread:" + disconnected);
        eventDispatcher.notifyStatusMaybeSync(34, -1, null, disconnected);
    }

    public void setupLocalVideo(SurfaceView render, int uid) {
        if (!ensureOnThread(12291, uid, render)) {
            return;
        }
        initEngine();
        if (engine == null || released) {
            return;
        }
        // A null view is ignored, but only after the engine and released checks have passed.
        if (render == null) {
            return;
        }
        engine.setupLocalVideo(new VideoCanvas(render, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    @Override
    public void setCallback(AgoraStatusListener callback) {
        super.setCallback(callback);
        // Only a non-null callback clears released, so attaching a listener again reactivates a
        // manager after leaveChannel; null leaves it released.
        if (callback != null) {
            released = false;
        }
    }
}
