/*
 * Owns one RtcWorker and forwards each public call to it, doing nothing or returning a default (0,
 * false, "not init") while none exists. start2 creates, starts and waits for the worker under the
 * manager's lock, and later calls reuse it; destroy stops the worker, waits for its thread and
 * clears the field. clientRole is stored only while the worker reports joined, and the role
 * queries combine it with isEngineReady and getEngineState.
 */
package app.agora;

import androidx.annotation.IntRange;

import com.app.model.RuntimeData;
import com.app.util.MLog;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

public class AgoraManager {


  /**
   * Set by start2 and cleared by destroy; only those two lock the manager, and the other methods
   * read the field without the lock.
   */
  public RtcWorker engine = null;
  public String tag = AgoraManager.class.getName();
  public int clientRole = 0;

  public void setSpeakerVolume(int volume) {
    if (engine == null) {
      return;
    }
    engine.setMixingPosition(volume);
  }

  public String getSdkVersion() {
    if (engine == null) {
      return "not init";
    }
    return RtcEngine.getSdkVersion();
  }

  /**
   * The unlocked check avoids the lock; the second check under the lock stops two destroy calls
   * from both exiting the worker. join blocks until the worker thread ends; on interrupt the trace
   * is printed and the field is still cleared.
   */
  public void destroy() {
    if (engine == null) {
      return;
    }
    synchronized (this) {
      if (engine == null) {
        return;
      }
      engine.exit2();
      // 等待引擎线程退出
      try {
        engine.join();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      engine = null;
    }
  }

  /**
   * The first call creates the worker and blocks in waitReady until it is ready. Later calls
   * ignore appId and broadcastRole; they only swap the callback and pass channelType to
   * onUserOffline.
   */
  public void start2(String appId, int channelType, int broadcastRole, AgoraStatusListener listener) {
    synchronized (this) {
      if (engine == null) {
        engine = createEngine(appId, channelType, broadcastRole, listener);
        engine.start();
        engine.waitReady();
      } else {
        engine.setCallback(listener);
        engine.onUserOffline(channelType);
      }
    }
  }

  public void startBroadcast(String appId, int channelType, AgoraStatusListener listener) {
    start2(appId, channelType, 1, listener);
  }

  @Deprecated
  public void setVideoQuality(int quality) {
    if (engine == null) {
      return;
    }
    engine.setAudioProfile(quality);
  }

  /**
   * Returns 0 once the worker is not joined, even if setClientRole stored another role earlier.
   */
  public int getClientRole() {
    if (isEngineReady()) {
      return clientRole;
    } else {
      return 0;
    }
  }

  public RtcWorker createEngine(String appId, int channelType, int broadcastRole, AgoraStatusListener listener) {
    return new RtcWorker(RuntimeData.getInstance().getContext(), appId, channelType, broadcastRole, listener);
  }

  public int getConnectionState() {
    if (engine == null) {
      return 0;
    }
    return engine.getMixingDuration();
  }


  /**
   * Role 2 with engine state 1; isLiveBroadcaster needs role 1 and isCoHost role 3, each with
   * state 1.
   */
  public boolean isAudienceInLive() {
    if (engine == null) {
      return false;
    }
    return isEngineReady() && clientRole == 2 && getEngineState() == 1;
  }

  public void setVolume(@IntRange(from = 0, to = 100) int volume) {
    if (engine == null) {
      return;
    }
    engine.adjustMixingVolume(volume);
  }

  public void registerListener(Class<?> cls, AgoraStatusListener l) {
    if (engine == null) {
      return;
    }
    engine.addCallback(cls, l);
  }

  public boolean addListener(AgoraStatusListener l) {
    if (engine == null) {
      MLog.w(tag, "not init");
      return false;
    }
    engine.setCallback(l);
    return true;
  }

  public void joinChannel(ChannelInfo channelInfo) {
    if (engine == null) {
      return;
    }
    engine.joinChannel(channelInfo);
  }

  public void setMuteLocalAudio(boolean mute) {
    if (engine == null) {
      return;
    }
    engine.setSpeakerphone(mute);
  }

  public void startPreview() {
    if (engine == null) {
      return;
    }
    engine.pauseMixing();
  }

  public void stopRelay() {
    if (engine == null) {
      return;
    }
    engine.stopChannelRelay();
  }

  public void handleDisconnect() {
    if (engine == null) {
      return;
    }
    engine.leaveChannel();
  }

  public boolean isLiveBroadcaster() {
    if (engine == null) {
      return false;
    }
    return isEngineReady() && clientRole == 1 && getEngineState() == 1;
  }

  public void enableRemoteAudio(String token, boolean enable) {
    if (engine == null) {
      return;
    }
    engine.onJoinResult(token, enable);
  }

  /**
   * Before the worker is joined this stores 0, so the role must be set after joining.
   */
  public void setClientRole(int role) {
    if (isEngineReady()) {
      clientRole = role;
    } else {
      clientRole = 0;
    }
  }

  public void stopPreview() {
    if (engine == null) {
      return;
    }
    engine.resumeMixing();
  }

  public void setVideoEnabled(boolean mute) {
    if (engine == null) {
      return;
    }
    engine.muteLocalAudio(mute);
  }

  public void stopVideo() {
    if (engine == null) {
      return;
    }
    engine.pauseAllRelay();
  }

  public int getEngineVolume() {
    if (engine == null) {
      return 0;
    }
    return engine.getMixingPosition();
  }


  public boolean isCoHost() {
    if (engine == null) {
      return false;
    }
    return isEngineReady() && clientRole == 3 && getEngineState() == 1;
  }

  public void setMuteLocalVideo(boolean mute) {
    if (engine == null) {
      return;
    }
    engine.muteAllRemoteAudio(mute);
  }

  public boolean isInteractiveRole() {
    if (engine == null) {
      return false;
    }
    return isEngineReady() && clientRole == 3;
  }


  public void setMuteRemoteAudio(boolean mute) {
    if (engine == null) {
      return;
    }
    engine.onAudioMuteChanged(mute);
  }

  /**
   * Needs no null check, since isEngineReady returns false without a worker; only the engine state
   * is tested, not clientRole.
   */
  public boolean isAudienceRole() {
    return isEngineReady() && getEngineState() == 2;
  }


  public void startChannelRelay(ChannelMediaRelayConfiguration configuration) {
    if (engine == null) {
      return;
    }
    engine.startChannelRelay(configuration);
  }

  public boolean isEngineReady() {
    if (engine == null) {
      return false;
    }
    return engine.isJoined();
  }

  public void enableVideo() {
    if (engine == null) {
      return;
    }
    engine.resumeAllRelay();
  }

  public void unregisterListener(Class<?> cls) {
    if (engine == null) {
      return;
    }
    engine.removeCallback(cls);
  }

  public void setCameraConfig(AudioMixingParams params) {
    if (engine == null) {
      return;
    }
    engine.startMixing(params);
  }

  public void stopEngine() {
    if (engine == null) {
      return;
    }
    engine.stopMixing();
  }

  public int getEngineState() {
    if (engine == null) {
      return 0;
    }
    return engine.currentState();
  }
}
