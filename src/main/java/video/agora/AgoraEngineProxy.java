package video.agora;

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
