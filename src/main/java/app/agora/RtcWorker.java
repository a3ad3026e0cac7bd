/*
 * Runs an RTC engine on its own looper thread and funnels each control call onto that thread.
 * run() prepares the looper, builds the EngineHandler, creates the engine through initEngine and
 * sets ready before looping; callers use waitReady to wait for that. Command methods first call
 * ensureOnThread, which posts a message when called off the worker thread, and EngineHandler
 * replays the same method there. Negative engine results reach the AgoraHandler dispatcher through
 * checkResult. exit2 tears down the engine, handler, dispatcher and looper.
 */
package app.agora;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.app.util.FileUtil;
import com.app.util.MLog;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

public class RtcWorker extends Thread {

    public final Context context;
    /**
     * Created in run() on this thread, so it is bound to the worker's looper. It is null before
     * run() starts and after exit2, and obtainMessage dereferences it.
     */
    public EngineHandler handler;
    public String appId = null; // required, App ID
    /**
     * Set only after a successful join or switch and cleared by leaveChannel; joinChannel compares
     * its channel to skip a repeat join.
     */
    public ChannelInfo currentChannel = null;


    /**
     * Built in the constructor around the listener and passed to RtcEngine.create as the engine's
     * event handler. It also receives the status codes this class reports, and exit2 sets it to
     * null.
     */
    public AgoraHandler eventDispatcher = null;
    public boolean joined = false; // 加入频道状态
    /**
     * Advanced by retryJoin after each successful join; reset to 0 by leaveChannel and when the
     * count wraps after 3.
     */
    public int joinRetryCount = 0;

    public RtcEngine engine;

    /**
     * Volatile because run() writes it on the worker thread while waitReady polls it from another
     * thread. It becomes true even if initEngine failed.
     */
    public volatile boolean ready;

    public int profile = 0;
    /**
     * Holds the role passed to the constructor (1 from the four-argument form); exit2 sets it to 0
     * and currentState returns it.
     */
    public int state = 1;
    public boolean idle = true;

    public static String TAG = RtcWorker.class.getName();

    /**
     * -1 is also the arg1 placeholder that routed calls without a uid pass to ensureOnThread.
     */
    public int getInvalidValue() {
        return -1;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 初始化引擎
    ///////////////////////////////////////////////////////////////////////////

    public RtcWorker(Context context, String appId, int profile, AgoraStatusListener listener) {
        // Delegates with role 1.
        this(context, appId, profile, 1, listener);
    }

    public RtcWorker(Context context, String mAppId, int profile, int role, AgoraStatusListener listener) {
        this.context = context;
        this.appId = mAppId;
        this.profile = profile;
        this.state = role;

        this.idle = true;
        this.eventDispatcher = new AgoraHandler(listener, this);
    }

    /**
     * Must run on the worker thread, because it quits Looper.myLooper(), which there is the loop
     * started in run(). ready drops first so waitReady callers block again. The engine is
     * destroyed and the handler and dispatcher are released before being nulled, so EngineHandler
     * drops any message it still receives. Once the looper quits, run() returns and the thread
     * ends.
     */
    public void exit2() {
        if (!ensureOnThread(ACTION_WORKER_EXIT, -1, null))
            return;
        ready = false;
        MLog.d(TAG, "exit() > start");
        RtcEngine.destroy();
        engine = null;

        handler.release();
        eventDispatcher.release();

        Looper.myLooper().quit();
        handler = null;
        eventDispatcher = null;
        idle = true;

        joined = false;
        state = 0;
        MLog.d(TAG, "exit() > end");
    }

    public void setCallback(AgoraStatusListener callback) {
        // Requires a live dispatcher; exit2 sets eventDispatcher to null.
        eventDispatcher.setListener(callback);
    }

    public void removeCallback(Class<?> clazz) {
        // Does nothing after exit2 has nulled the dispatcher.
        if (eventDispatcher == null)
            return;
        eventDispatcher.unregisterListener(clazz);
    }

    public void addCallback(Class<?> clazz, AgoraStatusListener callback) {
        // Does nothing after exit2 has nulled the dispatcher.
        if (eventDispatcher == null)
            return;

        eventDispatcher.registerListener(clazz, callback);
    }

    public boolean isJoined() {
        return joined;
    }

    public final void checkResult(int result) {
        // Only negative engine codes are reported; 0 and positive values pass silently. For
        // example, a result of -2 becomes notifyStatus(15, -1, "-2").
        if (result < 0) {

            eventDispatcher.notifyStatus(15, -1, String.valueOf(result));
        }
    }

    public synchronized void onAudioMuteChanged(boolean muted) {

    }

    /**
     * Creates the engine lazily and returns true at once if one already exists, so commands call
     * it before touching engine. On creation it first deletes the previous agorasdk.log in the
     * cache path. If RtcEngine.create throws, it reports status -1 with the message and returns
     * false, leaving engine null so the next call tries again.
     */
    public boolean initEngine() {

        if (engine == null) {
            final String logPath = FileUtil.getCachePath() + "/agorasdk.log";
            try {
                MLog.i("agora appid", appId+" "+context+" "+eventDispatcher);
                FileUtil.deleteFile(logPath);
                engine = RtcEngine.create(context, appId, eventDispatcher);
            } catch (Exception e) {
                e.printStackTrace();
                MLog.e(e.getMessage());
                if (eventDispatcher != null) {
                    eventDispatcher.notifyStatus(-1, -1, e.getMessage());
                }
                return false;
            }
            // This configuration runs only for a newly created engine, before volume indication,
            // the log file and the parameter string are applied.
            configureEngine();

            engine.enableAudioVolumeIndication(1000, 3, true); // 每秒回调一次 sets the interval of onAudioVolumeIndication
            // 日志文件
            engine.setLogFile(logPath);
            engine.setParameters("{\"rtc.connection_timeout_period\":20000,\"che.audio.opensl\": false}");
            engine.enableWebSdkInteroperability(true);

        }
        return true;
    }

    /**
     * Called only by initEngine right after creation, so an override changes the audio and channel
     * profile that each new engine starts with.
     */
    public void configureEngine() {
        engine.setAudioProfile(4, 0);

        engine.setChannelProfile(0);
    }

    public int currentState() {
        return this.state;
    }


    /**
     * Hook that joinChannel calls on the worker thread just before engine.joinChannel; it is empty
     * here.
     */
    public void onJoinResult(String channelId, boolean autoSubscribe) {

    }

    public void onUserOffline(int uid) {

    }

    /**
     * Target of ACTION_WORKER_ON_REMOTE_AUDIO_MUTED, with the uid taken from arg1; it is empty
     * here.
     */
    public void onRemoteAudioMuted(int uid, boolean muted) {

    }

    /**
     * Message codes shared with EngineHandler's switch; each value must stay unique or one command
     * would be dispatched as another.
     */
    final static int ACTION_WORKER_EXIT = 0X1010;
    final static int ACTION_WORKER_ENABLE_LASTMILE = 0X1011;
    final static int ACTION_WORKER_DISABLE_LASTMILE = 0X1012;
    final static int ACTION_SET_AUDIO_PROFILE = 0X1013;
    final static int ACTION_START_CHANNEL_RELAY = 0X1014;
    final static int ACTION_STOP_CHANNEL_RELAY = 0X1015;
    final static int ACTION_UPDATE_CHANNEL_RELAY = 0X1016;
    final static int ACTION_STOP_AUDIO_MIXING = 0X1017;
    final static int ACTION_PAUSE_AUDIO_MIXING = 0X1018;
    final static int ACTION_RESUME_AUDIO_MIXING = 0X1019;
    final static int ACTION_START_AUDIO_MIXING = 0X1020;
    final static int ACTION_SET_AUDIO_MIXING_POSITION = 0X1021;
    final static int ACTION_ADJUST_AUDIO_MIXING_VOLUME = 0X1022;
    final static int ACTION_PAUSE_ALL_CHANNEL_RELAY = 0X1024;
    final static int ACTION_RESUME_ALL_CHANNEL_RELAY = 0X1025;
    final static int ACTION_WORKER_OF_ROLE_CHANGED = 0X1040;

    final static int ACTION_WORKER_JOIN_CHANNEL = 0X2010;
    final static int ACTION_WORKER_LEAVE_CHANNEL = 0X2011;
    final static int ACTION_WORKER_SPEAKPHONE = 0X2014;
    final static int ACTION_RTC_SWITCH_CHANNEL = 0X2015;
    final static int ACTION_WORKER_MUTE_LOCAL_AUDIO = 0X2022;
    final static int ACTION_WORKER_MUTE_REMOTE_AUDIO = 0X2023;
    final static int ACTION_WORKER_ON_REMOTE_AUDIO_MUTED = 0X2024;
    final static int ACTION_WORKER_MUTE_ALL_REMOTE_AUDIO_STREAM = 0X2025;


    /**
     * Called from run() on the worker thread, so the handler binds to that thread's looper.
     */
    public EngineHandler createHandler() {
        return new EngineHandler(this);
    }

    @Override
    public void run() {
        MLog.i(TAG, "start to run");
        // Looper.prepare must come before createHandler, because the handler takes the current
        // thread's looper.
        Looper.prepare();
        handler = createHandler();
        initEngine();
        // Set after initEngine whatever it returned, which releases waitReady; loop() then blocks
        // until exit2 quits the looper.
        ready = true;
        Looper.loop();
        MLog.i(TAG, "run end");
    }

    /**
     * Fills a pooled Message from handler with the action as what, the int as arg1 and the object
     * as obj, the layout that EngineHandler reads back.
     */
    public final Message obtainMessage(int action, int arg, Object obj) {
        Message msg = this.handler.obtainMessage();

        msg.obj = obj;
        msg.arg1 = arg;
        msg.what = action;

        return msg;
    }

    /**
     * Returns true only when called on this worker thread. Otherwise it posts the action and
     * arguments and returns false, and the caller must return at once. The handler later calls the
     * same method again, and that call passes this check. Routed calls are therefore asynchronous,
     * and their engine result is seen only through checkResult.
     */
    public boolean ensureOnThread(int action, int arg, final Object obj) {
        if (Thread.currentThread() != this) {
            MLog.w(TAG, "worker thread asynchronously ");
            Message msg = obtainMessage(action, arg, obj);
            handler.sendMessage(msg);
            return false;
        }

        return true;
    }

    /**
     * Polls ready every 20 ms until run() sets it. An interrupt is printed and the wait continues,
     * so this returns only once the worker is ready.
     */
    public final void waitReady() {
        while (ready == false) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            MLog.d(TAG, "wait for " + RtcWorker.class.getSimpleName());
        }
    }

    /**
     * Returns the mute flag that muteLocalAudio stored in currentChannel.enableAudio after its
     * last successful call, or false when there is no channel.
     */
    public boolean isLocalAudioMuted() {
        if (currentChannel == null)
            return false;

        return currentChannel.enableAudio;
    }

    public synchronized void joinChannel(final ChannelInfo info) {
        // A repeat request for the current channel while joined returns without work. Otherwise
        // the lastmile test is stopped, status 1 is reported with the uid, and the engine joins.
        // Only a 0 result records the channel, sets joined and advances retryJoin; a negative
        // result is reported by checkResult.
        if (!ensureOnThread(ACTION_WORKER_JOIN_CHANNEL, -1, info))
            return;

        /*the same as current*/
        if (currentChannel != null) {
            if (currentChannel.channel.equals(info.channel) && joined) {
                return;
            }
        }
        disableLastmileTest();

        this.eventDispatcher.notifyStatus(1, info.uid, "");

        initEngine();
        if (engine != null) {
            onJoinResult(info.appId, info.autoSubscribe);
            int channelState = engine.joinChannel(info.token, info.channel, "OpenVCall", info.uid);

            if (channelState == 0) {
                currentChannel = info;
                this.joined = true;
                retryJoin();
            }
            checkResult(channelState);
            MLog.i(TAG, "joinChannel " + info.channel + " " + info.uid);
        } else {
            MLog.e(TAG, "joinChannel :rtc init error ,null");
        }


    }

    /**
     * Counts up on each call and wraps. Starting from 0, three calls raise the count to 3, and the
     * fourth resets it to 0 and reports status 31 with "try 3 times".
     */
    public final void retryJoin() {
        if (joinRetryCount < 3) {
            joinRetryCount++;
        } else {
            joinRetryCount = 0;
            eventDispatcher.notifyStatus(31, -1, "try 3 times");
        }
    }

    public synchronized void leaveChannel() {
        // The retry count is cleared before routing, so it is reset on the caller's thread and
        // again when the message replays.
        joinRetryCount = 0;
        if (!ensureOnThread(ACTION_WORKER_LEAVE_CHANNEL, -1, null))
            return;
        disableLastmileTest();

        if (engine != null) {
            int result = engine.leaveChannel();
            // joined becomes false only on a 0 result, but currentChannel is dropped whatever the
            // result.
            if (result == 0) {
                joined = false;
            }
            checkResult(result);
        }

        currentChannel = null;
        MLog.d(TAG, "leaveChannel ");
    }

    public int getMixingDuration() {
        // Reads straight from the engine on the calling thread without routing; returns 0 when no
        // engine exists.
        if (engine != null) {
            return engine.getAudioMixingDuration();
        }
        return 0;
    }

    public void setMixingPosition(int mixingPosition) {

        // The position is boxed into msg.obj and unboxed again by EngineHandler when routed.
        if (!ensureOnThread(ACTION_SET_AUDIO_MIXING_POSITION, -1, mixingPosition))
            return;

        initEngine();
        if (engine != null) {
            int rst = engine.setAudioMixingPosition(mixingPosition);

            checkResult(rst);
        }

    }

    public int getMixingPosition() {
        // Same direct read as getMixingDuration; returns 0 without an engine.
        if (engine != null) {
            return engine.getAudioMixingCurrentPosition();
        }
        return 0;
    }

    /**
     * Empty, so an ACTION_SET_AUDIO_PROFILE message dispatched here has no effect.
     */
    @Deprecated
    public synchronized void setAudioProfile(int profile) {

    }

    public void adjustMixingVolume(int volume) {
        // The volume travels boxed in msg.obj, as in setMixingPosition.
        if (!ensureOnThread(ACTION_ADJUST_AUDIO_MIXING_VOLUME, -1, volume))
            return;

        initEngine();
        if (engine != null) {
            int rst = engine.adjustAudioMixingVolume(volume);
            checkResult(rst);
        }
    }


    /**
     * Relay and mixing commands share one shape: route to the worker, create the engine if needed,
     * call the engine and report a negative result through checkResult.
     */
    public void startChannelRelay(ChannelMediaRelayConfiguration channelMediaRelayConfiguration) {

        if (!ensureOnThread(ACTION_START_CHANNEL_RELAY, -1, channelMediaRelayConfiguration))
            return;

        initEngine();
        if (engine != null) {
            int rst = engine.startChannelMediaRelay(channelMediaRelayConfiguration);
            checkResult(rst);
        }
    }

    public void stopChannelRelay() {

        if (!ensureOnThread(ACTION_STOP_CHANNEL_RELAY, -1, null))
            return;

        initEngine();
        if (engine != null) {
            int rst = engine.stopChannelMediaRelay();
            checkResult(rst);
        }
    }

    public void updateChannelRelay(ChannelMediaRelayConfiguration channelMediaRelayConfiguration) {
        if (!ensureOnThread(ACTION_UPDATE_CHANNEL_RELAY, -1, channelMediaRelayConfiguration))
            return;
        initEngine();
        if (engine != null) {
            int rst = engine.updateChannelMediaRelay(channelMediaRelayConfiguration);
            checkResult(rst);
        }
    }


    public void pauseAllRelay() {
        if (!ensureOnThread(ACTION_PAUSE_ALL_CHANNEL_RELAY, -1, null))
            return;
        initEngine();
        if (engine != null) {

            // The pause and resume results are only logged and never passed to checkResult, so a
            // failure reaches no listener.
            int code = engine.pauseAllChannelMediaRelay();
            MLog.i("agora", "result pauseAllChannelMediaRelay " + code);
        }
    }


    public void resumeAllRelay() {
        if (!ensureOnThread(ACTION_RESUME_ALL_CHANNEL_RELAY, -1, null))
            return;
        initEngine();
        if (engine != null) {
            int code = engine.resumeAllChannelMediaRelay();
            MLog.i("agora", "result resumeAllChannelMediaRelay " + code);
        }
    }

    public void startMixing(AudioMixingParams params) {

        if (!ensureOnThread(ACTION_START_AUDIO_MIXING, -1, params))
            return;

        initEngine();
        if (engine != null) {

            // Passes the AudioMixingParams fields straight through in the order path, loopback,
            // replace, cycle.
            int rst = engine.startAudioMixing(params.getFilePath(), params.isLoopback(), params.isReplace(), params.getCycle());
            checkResult(rst);
        }
    }


    public void stopMixing() {
        if (!ensureOnThread(ACTION_STOP_AUDIO_MIXING, -1, null))
            return;

        initEngine();
        if (engine != null) {
            int rst = engine.stopAudioMixing();
            checkResult(rst);
        }
    }

    public void pauseMixing() {
        if (!ensureOnThread(ACTION_PAUSE_AUDIO_MIXING, -1, null))
            return;

        initEngine();
        if (engine != null) {
            int rst = engine.pauseAudioMixing();
            checkResult(rst);
        }
    }

    public void resumeMixing() {
        if (!ensureOnThread(ACTION_RESUME_AUDIO_MIXING, -1, null))
            return;

        initEngine();
        if (engine != null) {

            int rst = engine.resumeAudioMixing();
            checkResult(rst);
        }
    }


    public void switchChannel(ChannelInfo info) {
        // Moves to another channel without leaving first. There is no repeat check and no
        // retryJoin call, and currentChannel and joined change only on a 0 result.
        if (!ensureOnThread(ACTION_RTC_SWITCH_CHANNEL, -1, info))
            return;
        this.eventDispatcher.notifyStatus(1, info.uid, "");

        initEngine();
        if (engine != null) {
            int channelState = engine.switchChannel(info.token, info.channel);
            if (channelState == 0) {
                this.currentChannel = info;
                this.joined = true;
            }

            checkResult(channelState);
            MLog.i(TAG, "switchChannel " + info.channel + " " + info.uid);
        } else {
            MLog.e(TAG, "switchChannel :rtc init error ,null");
        }
    }


    public synchronized void muteLocalAudio(boolean mute) {
        // The flag is boxed so it can ride in the message. On success it is stored in
        // currentChannel.enableAudio and status 28 is sent with "1" or "0"; on failure checkResult
        // reports the code.
        if (!ensureOnThread(ACTION_WORKER_MUTE_LOCAL_AUDIO, -1, new Boolean(mute)))
            return;
        initEngine();
        if (engine != null) {
            int rst = engine.muteLocalAudioStream(mute);
            if (rst == 0) {
                if (currentChannel != null) {
                    currentChannel.enableAudio = mute;
                }
                if (eventDispatcher != null) {
                    eventDispatcher.notifyStatus(28, -1, mute ? "1" : "0");
                }
            } else {
                checkResult(rst);
            }
        }
    }

    public synchronized void muteAllRemoteAudio(boolean mute) {
        if (!ensureOnThread(ACTION_WORKER_MUTE_ALL_REMOTE_AUDIO_STREAM, -1, new Boolean(mute)))
            return;
        initEngine();
        if (engine != null) {
            MLog.i("接收远端所有音频流: " + mute);
            // Applies to every remote audio stream at once.
            int rst = engine.muteAllRemoteAudioStreams(mute);
            checkResult(rst);
        }
    }

    public synchronized void onRoleChanged(RoleConfig config) {

    }

    public synchronized void setSpeakerphone(boolean mute) {
        if (!ensureOnThread(ACTION_WORKER_SPEAKPHONE, -1, new Boolean(mute)))
            return;
        initEngine();
        if (engine != null) {
            // On a 0 result the flag is also copied into currentChannel.enableVideo; negative
            // results go to checkResult.
            int rst = engine.setEnableSpeakerphone(mute);
            if (rst == 0) {
                if (currentChannel != null) {
                    currentChannel.enableVideo = mute;
                }
            }
            checkResult(rst);
        }
    }

    public synchronized void muteRemoteAudio(int uid, boolean mute) {
        // The uid rides in arg1 and the flag in obj, which matches how EngineHandler unpacks
        // ACTION_WORKER_MUTE_REMOTE_AUDIO.
        if (!ensureOnThread(ACTION_WORKER_MUTE_REMOTE_AUDIO, uid, new Boolean(mute)))
            return;

        initEngine();
        if (engine != null) {
            MLog.i("本地静音:" + mute);
            int rst = engine.muteRemoteAudioStream(uid, mute);
            checkResult(rst);
        }
    }


    public final synchronized void enableLastmileTest() {
        if (!ensureOnThread(ACTION_WORKER_ENABLE_LASTMILE, -1, null))
            return;

        initEngine();
        if (engine != null) {

            // The engine's return value is ignored, so a failure here is not reported.
            engine.enableLastmileTest();
        }
    }

    //停止
    public final synchronized void disableLastmileTest() {
        // joinChannel and leaveChannel call this from the worker thread, where it runs inline
        // instead of being posted.
        if (!ensureOnThread(ACTION_WORKER_DISABLE_LASTMILE, -1, null))
            return;
        // There is no initEngine call here, so stopping the test never creates an engine.
        if (engine != null) {
            engine.disableLastmileTest();
        }
    }


}
