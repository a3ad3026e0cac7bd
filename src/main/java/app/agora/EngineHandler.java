/*
 * Turns RtcWorker action messages back into method calls on the worker thread.
 * RtcWorker.ensureOnThread packs an action code into what, an int into arg1 and an argument into
 * obj, then posts the message here. handleMessage unpacks them with the matching casts and calls
 * the same worker method, which now proceeds because it runs on its own thread. After release()
 * the link to the worker is cut, so later messages are logged and dropped.
 */
package app.agora;

import android.os.Handler;
import android.os.Message;

import com.app.util.MLog;

import io.agora.rtc.video.ChannelMediaRelayConfiguration;

public class EngineHandler extends Handler {
    /**
     * The worker that every message is dispatched to; it is null once release() has run.
     */
    public RtcWorker owner;

    public EngineHandler(RtcWorker worker) {
        owner = worker;
    }

    /**
     * Called by RtcWorker.exit2 during teardown, before the worker quits its looper.
     */
    public void release() {
        owner = null;
    }

    /**
     * Each cast of obj must match what the sender boxed: ChannelInfo, Boolean, Integer,
     * RoleConfig, a relay configuration or AudioMixingParams. A mismatched type throws
     * ClassCastException on the worker thread.
     */
    @Override
    public void handleMessage(Message msg) {
        if (owner == null) {
            MLog.w("handler is already released! " + msg.what);
            return;
        }
        switch (msg.what) {
            case RtcWorker.ACTION_WORKER_JOIN_CHANNEL:
                owner.joinChannel((ChannelInfo) msg.obj);
                break;
            case RtcWorker.ACTION_WORKER_LEAVE_CHANNEL:
                owner.leaveChannel();
                break;
            case RtcWorker.ACTION_WORKER_EXIT:
                owner.exit2();
                break;
            case RtcWorker.ACTION_WORKER_MUTE_LOCAL_AUDIO:
                owner.muteLocalAudio((Boolean) msg.obj);
                break;
            // The uid arrives in arg1 and the mute flag arrives boxed in obj, which matches how
            // muteRemoteAudio posts it.
            case RtcWorker.ACTION_WORKER_MUTE_REMOTE_AUDIO:
                Boolean muteValue = (Boolean) msg.obj;
                owner.muteRemoteAudio(msg.arg1, muteValue);
                break;
            case RtcWorker.ACTION_WORKER_ON_REMOTE_AUDIO_MUTED:
                Boolean muted = (Boolean) msg.obj;
                owner.onRemoteAudioMuted(msg.arg1, muted);
                break;
            case RtcWorker.ACTION_WORKER_MUTE_ALL_REMOTE_AUDIO_STREAM:
                owner.muteAllRemoteAudio((Boolean) msg.obj);
                break;
            // RtcWorker.onRoleChanged has an empty body, so this case only does work in a subclass
            // that overrides it.
            case RtcWorker.ACTION_WORKER_OF_ROLE_CHANGED:
                owner.onRoleChanged((RoleConfig) msg.obj);
                break;
            case RtcWorker.ACTION_WORKER_SPEAKPHONE:
                owner.setSpeakerphone((Boolean) msg.obj);
                break;
            case RtcWorker.ACTION_WORKER_ENABLE_LASTMILE:
                owner.enableLastmileTest();
                break;
            case RtcWorker.ACTION_WORKER_DISABLE_LASTMILE:
                owner.disableLastmileTest();
                break;

            case RtcWorker.ACTION_RTC_SWITCH_CHANNEL:
                owner.switchChannel((ChannelInfo) msg.obj);
                break;
            case RtcWorker.ACTION_START_CHANNEL_RELAY:
                owner.startChannelRelay((ChannelMediaRelayConfiguration) msg.obj);
                break;
            case RtcWorker.ACTION_UPDATE_CHANNEL_RELAY:
                owner.updateChannelRelay((ChannelMediaRelayConfiguration) msg.obj);
                break;
            case RtcWorker.ACTION_STOP_CHANNEL_RELAY:
                owner.stopChannelRelay();
                break;
            case RtcWorker.ACTION_PAUSE_ALL_CHANNEL_RELAY:
                owner.pauseAllRelay();
                break;
            case RtcWorker.ACTION_RESUME_ALL_CHANNEL_RELAY:
                owner.resumeAllRelay();
                break;
            case RtcWorker.ACTION_START_AUDIO_MIXING:
                owner.startMixing((AudioMixingParams) msg.obj);
                break;
            case RtcWorker.ACTION_STOP_AUDIO_MIXING:
                owner.stopMixing();
                break;
            case RtcWorker.ACTION_PAUSE_AUDIO_MIXING:
                owner.pauseMixing();
                break;
            case RtcWorker.ACTION_RESUME_AUDIO_MIXING:
                owner.resumeMixing();
                break;
            case RtcWorker.ACTION_SET_AUDIO_MIXING_POSITION:
                // Unboxing a null obj here would throw NullPointerException; the worker boxes an
                // int before posting.
                int position = (Integer) msg.obj;
                owner.setMixingPosition(position);
                break;
            case RtcWorker.ACTION_ADJUST_AUDIO_MIXING_VOLUME:
                int vol = (Integer) msg.obj;
                owner.adjustMixingVolume(vol);
                break;
            // Reaches the deprecated setAudioProfile, whose body is empty.
            case RtcWorker.ACTION_SET_AUDIO_PROFILE:
                owner.setAudioProfile((Integer) msg.obj);
                break;
            // Unknown codes are ignored without logging.
            default:
                break;

        }
    }
}
