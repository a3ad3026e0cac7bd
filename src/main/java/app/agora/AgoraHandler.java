/*
 * Receives Agora RTC engine callbacks, turns each into an integer status code plus a uid and a
 * message string, and forwards it to listeners. Delivery takes two paths: broadcastStatus calls
 * every listener in the `listeners` map at once on the callback thread, and the single `listener`
 * is called later on the main executor while holding the handler's lock. Callbacks share mutable
 * state (reconnect flag, timeout timer, quality counters, remote joined/muted flags) that decides
 * which statuses are emitted, and join and leave callbacks reset parts of it. release() cancels
 * the timer and drops the listeners and the engine reference.
 */
package app.agora;

import com.app.model.net.Flow;
import com.app.model.net.FlowManager;
import com.app.util.MLog;

import app.executor.ExecutorFacade;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AgoraHandler extends IRtcEngineEventHandler {
  /**
   * Primary listener; setListener, release and the runnables posted to the main executor all read
   * or write it under the handler's lock.
   */
  public AgoraStatusListener listener = null;
  /**
   * Created on the first registerListener call and keyed by simple class name; null before that
   * and after release.
   */
  public HashMap<String, AgoraStatusListener> listeners;
  public String tag = AgoraHandler.class.getName();
  public Flow flow;
  /**
   * Set on connection state 4 and cleared on state 3; state 3 yields status 12 only while this is
   * set.
   */
  public boolean reconnecting = false;
  public Timer timer = null;
  public TimerTask timeoutTask = null;
  /**
   * Cleared by release, so every callback checks it for null before use.
   */
  public RtcWorker engine = null;
  /**
   * Counts consecutive onRtcStats reports with send or receive rate below 5 kbps; any report at or
   * above 5 resets the matching counter.
   */
  public int sendLowCount = 0;
  public int recvLowCount = 0;
  /**
   * remoteMuted follows onUserMuteAudio and remoteJoined is set by onUserJoined; join success and
   * leave clear both, and onRemoteAudioStats is silent while muted or before a remote user joins.
   */
  public boolean remoteMuted = false;
  public boolean remoteJoined = false;
  /**
   * localBadCount is raised both by onLocalVideoStats (bitrate shortfall) and by onNetworkQuality
   * (poor uplink), so either source can push it over its threshold.
   */
  public int localBadCount = 0;
  public int remoteBadCount = 0;
  /**
   * Time of the last "bad" network report, used to space those reports at least 2000 ms apart.
   */
  public long lastQualityReportTime = 0;

  public AgoraHandler(AgoraStatusListener l, RtcWorker engine) {
    listener = l;
    this.engine = engine;
    // onLeaveChannel adds each session's sent and received bytes to this flow.
    flow = FlowManager.instance().newFlow("agora");

  }

  /**
   * The posted runnables call this when they run, so they see the listener as it is then, not as
   * it was when posted.
   */
  public static AgoraStatusListener getListener(AgoraHandler handler) {
    return handler.listener;
  }


  /**
   * Arms a one-shot 5000 ms task that reports status 13 unless cancelTimeout runs first. Any pending
   * task and its timer are cancelled first, so a fresh timer and task are created each time.
   */
  public final void scheduleTimeout() {
    cancelTimeout();
    if (timer == null) {
      timer = new Timer();
    }

    if (timeoutTask == null) {
      timeoutTask = new TimerTask() {
        @Override
        public void run() {
          notifyStatus(13, -1, "");
        }
      };
    }
    // The task runs on the timer's own thread, so broadcast listeners receive status 13 on that
    // thread.
    timer.schedule(timeoutTask, 5000);
  }


  /**
   * Broadcast listeners are called first, at once; the primary listener is called later on the
   * main executor. The null check here is unlocked, so the runnable checks again under the lock in
   * case setListener or release cleared it in between.
   */
  public void notifyStatus(final int code, final int uid, final String message) {
    broadcastStatus(code, uid, message, null);
    if (listener == null) {
      return;
    }
    ExecutorFacade.getInstance().getMainExecutor().execute(new Runnable() {
      @Override
      public void run() {
        synchronized (AgoraHandler.this) {
          if (getListener(AgoraHandler.this) != null) {
            getListener(AgoraHandler.this).agoraStatus(code, uid, message);
          }
        }
      }
    });
  }

  public void release() {
    // Takes the same lock as the posted runnables, so a runnable that has not yet run finds a null
    // listener and skips the call.
    synchronized (this) {
      cancelTimeout();
      listener = null;
      if (listeners != null) {
        listeners.clear();
      }
      listeners = null;
      engine = null;
    }
  }

  public void setListener(AgoraStatusListener l) {
    synchronized (AgoraHandler.this) {
      this.listener = l;
    }
  }


  /**
   * Runs without a lock on the caller's thread, iterating values in HashMap order. A null value
   * returns at once, so listeners after it get nothing. A non-null data picks the four-argument
   * overload.
   */
  public final void broadcastStatus(final int code, final int uid, final String message, ValueHolder data) {
    if (listeners == null) {
      return;
    }
    for (AgoraStatusListener l : listeners.values()) {
      if (l == null) {
        return;
      }
      if (data != null) {
        l.agoraStatus(code, uid, message, data);
      } else {
        l.agoraStatus(code, uid, message);
      }
    }
  }

  public final void cancelTimeout() {

    // The task is cancelled first so a pending status 13 is not delivered; cancelling the timer
    // ends its thread, and both fields are nulled so scheduleTimeout builds new ones.
    if (timeoutTask != null) {
      timeoutTask.cancel();
      timeoutTask = null;
    }

    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  @Override
  public void onAudioMixingStateChanged(int state, int reason) {
    super.onAudioMixingStateChanged(state, reason);
    MLog.e(tag, "onAudioMixingStateChanged state:" + state + " // reason: " + reason);
    // The mixing state goes in the uid slot and the reason, as text, in the message.
    notifyStatus(56, state, String.valueOf(reason));
  }

  @Override
  public void onAudioRouteChanged(int routing) {
    // Routing 0, 5 and 2 map to 7, 3 to 9 and 1 to 8; any other value, e.g. 4, keeps the default
    // 10.
    int status = 10;
    if (routing == 0 || routing == 5 || routing == 2) {
      status = 7;
    } else if (routing == 3) {
      status = 9;
    } else if (routing == 1) {
      status = 8;
    }
    MLog.r("音频路由 " + routing);
    notifyStatus(status, -1, "");
  }


  @Override
  public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
    super.onAudioVolumeIndication(speakers, totalVolume);
    MLog.d(tag, "onAudioVolumeIndication speakers: " + speakers.length + " totalVolume:" + totalVolume);
    ValueHolder data = new ValueHolder();
    data.payload = speakers;
    data.code = totalVolume;
    // Goes through notifyStatusWithData, which skips broadcastStatus, so only the primary listener
    // gets the speaker array (payload) and total volume (code).
    notifyStatusWithData(53, -1, "", data);

  }

  @Override
  public void onChannelMediaRelayEvent(int code) {
    // Only these four event codes produce status 55; every other code is only logged.
    if (code == 0 || code == 8 || code == 9 || code == 10) {
      notifyStatus(55, -1, String.valueOf(code));
    }
    MLog.r(tag, "onChannelMediaRelayEvent: code " + code);
  }

  @Override
  public void onChannelMediaRelayStateChanged(int state, int code) {

    // State 3 reports 54 with any code; state 2 reports 57 only when code is 0; other states are
    // only logged.
    if (state == 3) {
      notifyStatus(54, -1, String.valueOf(code));
    } else if (state == 2) {
      if (code == 0) {
        notifyStatus(57, -1, String.valueOf(code));
      }
    }
    MLog.r(tag, "onChannelMediaRelayStateChanged: state " + state + " ;code " + code);
  }

  @Override
  public void onClientRoleChanged(int oldRole, int newRole) {
    super.onClientRoleChanged(oldRole, newRole);
    MLog.r(tag, "onClientRoleChanged oldRole:" + oldRole + " newRole:" + newRole);
    // Roles other than 1 and 2 send nothing.
    if (newRole == 1) {
      notifyStatus(51, -1, "");
    } else if (newRole == 2) {
      notifyStatus(52, -1, "");
    }
  }

  @Override
  public void onConnectionStateChanged(int state, int reason) {
    MLog.i(tag, "state:" + state + " reason:" + reason);

    // Stays -1 unless a branch sets it, and -1 sends nothing. Example: state 4 arms the 5 s
    // timeout; if state 3 follows in time, the timer is cancelled and 12 is sent; if not, the
    // timer sends 13.
    int notifyCode = -1;
    if (state == 1) {
      notifyCode = 112;
    } else if (state == 3) {
      // 重连成功后才通知
      if (reconnecting) {
        notifyCode = 12;
      }
      // State 3 always clears the flag and the timer, even when no reconnect was in progress.
      reconnecting = false;
      cancelTimeout();
    } else if (state == 4) {
      reconnecting = true;
      // A repeated state 4 restarts the full 5 s window, because scheduleTimeout cancels the
      // pending task first.
      scheduleTimeout();

    } else if (state == 5) {
      notifyCode = 14;
      if (engine != null) {
        // leaveChannel is called before status 14 is sent below.
        engine.leaveChannel();
      }

    }

    if (notifyCode > -1) {
      notifyStatus(notifyCode, -1, "");
    }
  }


  @Override
  public void onError(int err) {
    MLog.r(tag, "Agora onError:" + err);
    // Error 18 reports 35, the same code onLeaveChannel uses; every other error reports -1. The
    // error number is the message in both cases.
    if (err == 18) {
      notifyStatus(35, -1, String.valueOf(err));
    } else {
      notifyStatus(-1, -1, String.valueOf(err));
    }
  }


  @Override
  public void onFirstRemoteAudioFrame(int uid, int elapsed) {
    notifyStatus(20, uid, String.valueOf(elapsed));

  }

  @Override
  public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
    super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
    MLog.e(tag, "live onFirstRemoteVideoDecoded uid:" + uid);
    notifyStatus(50, uid, "视频第一帧解码成功");
  }

  @Override
  public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    // Message is "width:height", e.g. "640:480".
    notifyStatus(21, uid, width + ":" + height);
  }

  @Override
  public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    remoteMuted = false;
    remoteJoined = false;
    if (engine != null) {
      engine.joinRetryCount = 0;
    }
    localBadCount = 0;
    remoteBadCount = 0;
    MLog.i(tag, "加入频道 uid: " + uid);
    notifyStatus(2, uid, String.valueOf(elapsed));
  }

  @Override
  public void onLastmileQuality(int quality) {
    MLog.i(tag, "onLastmileQuality:" + quality);
    // Quality 0 is ignored and the test keeps running; any other value stops the test and reports
    // 32 above 3, else 25 (e.g. 5 gives 32, 2 gives 25).
    if (quality != 0) {
      if (engine != null) {
        engine.disableLastmileTest();
      }
      if (quality > 3) {
        notifyStatus(32, -1, String.valueOf(quality));
      } else {
        notifyStatus(25, -1, String.valueOf(quality));
      }
    }
  }


  @Override
  public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    MLog.i(tag, "离开频道");
    // Byte counts are widened to long before being added to the flow totals.
    flow.upBytes += (long) stats.txBytes;
    flow.downBytes += (long) stats.rxBytes;
    remoteMuted = false;
    remoteJoined = false;
    // The session duration is sent as the message.
    notifyStatus(35, -1, String.valueOf(stats.totalDuration));


  }


  @Override
  public void onLocalAudioStateChanged(int state, int error) {
    super.onLocalAudioStateChanged(state, error);
    MLog.w(tag, "onLocalAudioStateChanged state:" + state + " error:" + error);
  }

  @Override
  public void onLocalVideoStateChanged(int localVideoState, int error) {
    String desc = "";
    // desc only feeds the log; the statuses below depend only on the state and error numbers.
    if (localVideoState == 0) {
      desc = "本地视频默认初始状态";
    } else if (localVideoState == 1) {
      desc = "本地视频采集设备启动成功";
    } else if (localVideoState == 2) {
      desc = "本地视频首帧编码成功";
    } else if (localVideoState == 3) {
      desc = "本地视频启动失败";
    }
    MLog.r("本地视频状态:" + desc + " error:" + error);
    // Errors 3 and 4 report 37 whatever the state; otherwise state 1 reports 36.
    if (error == 4 || error == 3) {
      notifyStatus(37, -1, String.valueOf(error));
    } else if (localVideoState == 1) {
      notifyStatus(36, -1, String.valueOf(error));
    }

  }

  @Override
  public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
    MLog.i(tag, "onLocalVideoStats bad:" + localBadCount + " fps:" + stats.sentFrameRate + " bitrate:" + stats.sentBitrate);
    // A reference value from the engine; zero or less skips the check. Example: with 600,
    // sentBitrate 350 gives 250 > 200 (integer 600/3) and counts as bad, while 450 gives 150 and
    // resets. The sixth bad report in a row resets the count and calls engine.onUserOffline(0).
    int dimension = engine != null ? engine.getInvalidValue() : 0;
    if (dimension > 0) {
      if (dimension - stats.sentBitrate > dimension / 3) {
        localBadCount++;
      } else {
        localBadCount = 0;
      }
      if (localBadCount > 5) {
        localBadCount = 0;
        //切换视频质量
        MLog.i("切换视频质量");
        if (engine != null) {
          engine.onUserOffline(0);
        }
      }
    }
  }

  @Override
  public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    MLog.d(tag, "onNetworkQuality->uid:" + uid + " send:" + txQuality + "  receive:" + rxQuality);
    // Send quality 4–6 counts as bad for the reporting side (uid 0 local, otherwise remote) and
    // takes precedence; receive quality 4–6 only logs; anything else resets that side's counter.
    if (txQuality > 3 && txQuality < 7) {
      if (uid == 0) {
        localBadCount++;
        MLog.r("本地上行网络差:" + localBadCount);
      } else {
        remoteBadCount++;
        MLog.r("对方上行网络差:" + remoteBadCount);
      }
    } else if (rxQuality > 3 && rxQuality < 7) {
      if (uid == 0) {
        MLog.r(tag, "本地下行网络差:" + localBadCount);
      } else {
        MLog.r(tag, "对方下行网络差:" + remoteBadCount);
      }
    } else {
      if (uid == 0) {
        localBadCount = 0;
      } else {
        remoteBadCount = 0;
      }
    }
    MLog.d(tag, "onNetworkQuality remote:" + remoteBadCount + " local:" + localBadCount);
    // "ok" is sent only while both counters are at most 2. Otherwise "bad" is sent only if the
    // reporting side is over 2 and 2000 ms have passed; e.g. a third bad uplink for uid 0 sends
    // "bad", a fourth within 2 s sends nothing.
    if (remoteBadCount <= 2 && localBadCount <= 2) {
      notifyStatus(38, uid, "ok");
    } else {
      if ((uid == 0 && localBadCount > 2) || (uid > 0 && remoteBadCount > 2)) {
        long now = System.currentTimeMillis();
        //至少要相隔2秒才能再发
        if (now - lastQualityReportTime > 2000) {
          lastQualityReportTime = now;
          notifyStatus(38, uid, "bad");
        }
      }
    }


  }

  @Override
  public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    MLog.r(tag, "重新加入频道成功：uid->" + uid);

  }


  @Override
  public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
    MLog.r(tag, "onRemoteAudioStateChanged uid:" + uid + " state:" + state + ": reason:" + reason + " ms:" + elapsed);
  }

  @Override
  public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
    if (remoteMuted) {
      return;
    }
    if (!remoteJoined) {
      return;
    }
    int quality = stats.quality;
    int status;
    // Quality 0 reports status 0, below 4 reports 16, 4 reports 17 and above 4 reports 18; the
    // message holds delay and loss rate, separated by two spaces.
    if (quality == 0) {
      status = 0;
    } else if (quality < 4) {
      status = 16;
    } else if (quality == 4) {
      status = 17;
    } else {
      status = 18;
    }
    notifyStatus(status, -1, stats.networkTransportDelay + "  " + stats.audioLossRate);
  }

  @Override
  public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    super.onRemoteVideoStateChanged(uid, state, reason, elapsed);

    String desc = "";
    MLog.w(tag, "onRemoteVideoStateChanged uid:" + uid + " state:" + state + ": reason:" + reason + " ms:" + elapsed);
    // Only states 0 (status 40) and 2 (status 39) notify, with the reason as message; other states
    // are only logged.
    if (state == 0) {
      desc = "对方关闭了视频";
      notifyStatus(40, uid, reason + "");
    } else if (state == 1) {
      desc = "对方开启了视频";
    } else if (state == 2) {
      desc = "开始播放对方视频";
      notifyStatus(39, uid, reason + "");
    } else if (state == 3) {
      desc = "远端视频流卡顿";
    } else {
      desc = "远端视频流播放失败";
    }
    MLog.r(tag, desc + ";reason:" + reason + " ms:" + elapsed);
  }


  @Override
  public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
    MLog.i(tag, "AgoraHandler receive:" + stats.rxKBitRate + " send:" + stats.txKBitRate + " delay:" + stats.lastmileDelay);
    // Before a remote user joins, the counters neither move nor report.
    if (!remoteJoined) {
      return;
    }
    // Runs on every report whose delay is over 500, not just once.
    if (stats.lastmileDelay > 500 && engine != null) {
      engine.onUserOffline(0);
    }

    if (stats.txKBitRate < 5) {
      ++sendLowCount;
    } else {
      sendLowCount = 0;
    }
    if (stats.rxKBitRate < 5) {
      ++recvLowCount;
    } else {
      recvLowCount = 0;
    }
    // Two low-send reports in a row send 26, unless local audio is muted; the send check wins over
    // the receive check. The counters keep rising, so every later low report sends again.
    if (sendLowCount > 1) {

      if (engine != null && !engine.isLocalAudioMuted()) {
        notifyStatus(26, -1, "");
      }
    } else if (recvLowCount > 1) {
      notifyStatus(27, -1, "");
    }
  }

  @Override
  public void onUserJoined(int uid, int elapsed) {
    MLog.i(tag, "对方加入:" + uid + " elapsed:" + elapsed);
    // Lets onRemoteAudioStats and onRtcStats start reporting.
    remoteJoined = true;
    notifyStatus(3, uid, "");
  }


  @Override
  public void onUserMuteAudio(int uid, boolean mute) {
    if (mute) {
      notifyStatus(5, uid, "");
    } else {
      notifyStatus(6, uid, "");
    }
    // Updated after the notification, so the status is sent before onRemoteAudioStats starts or
    // stops skipping.
    remoteMuted = mute;
  }

  @Override
  public void onUserMuteVideo(int uid, boolean muted) {
    if (muted) {
      notifyStatus(22, uid, "");
    } else {
      notifyStatus(23, uid, "");
    }
  }

  @Override
  public void onUserOffline(int uid, int reason) {
    MLog.r(tag, "onUserOffline uid:" + uid + " reason:" + reason);
    // Reasons above 1 are dropped; otherwise the channel is left only when the engine is idle, and
    // status 4 carries the reason.
    if (reason > 1) {
      return;
    }
    if (engine != null && engine.idle) {
      engine.leaveChannel();
    }
    notifyStatus(4, uid, String.valueOf(reason));
  }

  @Override
  public void onWarning(int warn) {
    MLog.w(tag, "onWarning " + warn);
    notifyStatus(29, -1, String.valueOf(warn));
    // These three warnings also send 30, so the listeners get two statuses for one warning.
    if (warn == 104 || warn == 106 || warn == 107) {
      notifyStatus(30, -1, String.valueOf(warn));
    }
  }


  public void unregisterListener(Class<?> cls) {
    if (listeners != null) {
      // 与 registerListener 使用相同的键
      listeners.remove(cls.getSimpleName());
    }
  }

  /**
   * Unlike notifyStatus, this skips broadcastStatus, so only the primary listener is called.
   */
  public void notifyStatusWithData(final int code, final int uid, final String message, final ValueHolder data) {
    if (listener == null) {
      return;
    }

    ExecutorFacade.getInstance().getMainExecutor().execute(new Runnable() {
      @Override
      public void run() {
        synchronized (AgoraHandler.this) {
          if (getListener(AgoraHandler.this) != null) {
            getListener(AgoraHandler.this).agoraStatus(code, uid, message, data);
          }
        }
      }
    });
  }

  /**
   * With async false, the listener is called on the current thread under the lock and broadcast
   * listeners are not called; with async true, both are reached through notifyStatus.
   */
  public void notifyStatusMaybeSync(final int code, final int uid, final String message, boolean async) {
    if (listener == null) {
      return;
    }
    if (!async) {
      synchronized (this) {
        if (listener != null) {
          listener.agoraStatus(code, uid, message);
        }
      }
    } else {
      notifyStatus(code, uid, message);
    }
  }

  /**
   * Not synchronized; registering a second class with the same simple name replaces the first
   * entry.
   */
  public void registerListener(Class<?> cls, AgoraStatusListener l) {
    if (listeners == null) {
      listeners = new HashMap<>();
    }
    listeners.put(cls.getSimpleName(), l);
  }
}
