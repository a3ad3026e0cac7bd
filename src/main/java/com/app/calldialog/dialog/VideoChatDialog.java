/*
 * Runs one audio or video call as a full-screen dialog: it inflates the layout chosen by the
 * shared static presenter, restores this user's saved camera, microphone and speaker settings, and
 * turns server call-state pushes (onDialogUpdated into updateCallState) and RTC engine status
 * codes (agoraStatus) into view changes and engine calls. Permission requests carry a request code
 * that processPermissionsGranted later dispatches on, once a plugin is loaded, to preview, accept,
 * place the call or start a wait countdown. Local and remote TextureViews move between a big and a
 * small container at child index 2, or into a floating window when the call is minimised. Every
 * ending goes through hangUp, which moves to the main thread and runs hangUpInternal once, guarded
 * by finished.
 */
package com.app.calldialog.dialog;

import guard.ClickGuard;

import app.agora.AgoraNotifier;
import app.agora.AgoraStatusListener;
import app.agora.ChannelInfo;
import app.agora.ValueHolder;
import app.api2.ApiProvider;
import app.api2.AppServices;
import app.calldialog.presenter.CallDialogPresenter;
import app.executor.ExecutorFacade;
import app.permission2.PermissionCallback;
import app.permission2.PermissionItem;
import app.permission2.PermissionRequester;
import app.videocall.TimeFormatter;
import app.videocall.VideoCallManager;


import capture.CameraController;
import capture.CameraVideoSource;
import capture.PreprocessorHolder;

import report.ReportDialogView;

import video.agora.AgoraEngineProxy;

import floating.FloatCallback;
import floating.FloatWindowHandle;
import floating.FloatWindowManager;
import floating.OverlayPermission;

import app.presenter.ImageLoader;
import app.presenter.Presenter;

import giftpanel.GiftCallbackDefaults;

import confirm.ConfirmCallback;

import pluginloader.PluginLoader;

import com.app.calldialog.R;
import com.app.calldialog.view.CallAnswerView;
import com.app.calldialog.view.ConnectInfoView;
import com.app.calldialog.view.SmallDialogView;
import com.app.calldialog.view.SpeedDatingView;
import com.app.calldialog.view.TopInfoView;
import com.app.calldialog.view.VideoFunctionView;
import com.app.dialog.ConfirmListenerDefaults;
import com.app.dialog.WebPresenter;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.form.VideoForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserItem;
import com.app.player.VideoViewDialog;
import com.app.plugin.PluginB;
import com.app.util.BaseConst;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.HtmlImageGetter;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.SoundManager;
import com.app.util.Util;
import com.app.util.VirateUtil;
import com.app.views.GiftComboView;
import xyz.doikki.videoplayer.player.VideoView;
import com.yhao.floatwindow.FloatActivity;
import com.bravatro.giftview.GiftView;

import io.agora.rtc.RtcEngine;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通话UI 类
 */
public class VideoChatDialog extends VideoViewDialog implements ReportDialogView, AgoraStatusListener {
	//当前Presenter
	public static CallDialogPresenter callPresenter;

	public ImageView thumbView;
    public TextView tipText;//提示文本
	public RelativeLayout smallVideoContainer;//小球窗视频容器
	public RelativeLayout bigVideoContainer;//视频
	public ImageView smallAvatarView;//小窗头像
	public ImageView bigAvatarView;//大窗头像
	public ImageView coverSmallView;//小窗默认布景
	public GiftView giftView;
	public RelativeLayout giftContainer;

	public View rootView; //当前view
	public View cameraSettingView; //摄像头设置view
	public TextView timeoutText; //超时提示文本
	public TextureView remoteTexture; //远程视频
	public TextureView localTexture; //自己视频 (关闭自己视频时需要用)
	// 关闭摄像头的文字
	public TextView bigCloseText;
	public View smallCloseView; //小窗关闭提示
	public RelativeLayout rootLayout;  //整个根布局
	public boolean remoteMuteVideo = false; //远程摄像头关闭
	/**
	 * Restored from the preference key built from the user id plus "open_camera", and written back
	 * by toggleMuteVideo; true hides the local texture and is passed to the engine's setMuteVideo.
	 */
	public boolean  muteVideo = false; //是否触发关闭自己摄像头行为
	public boolean muteAudio = false; //是否触发关闭麦克风行为
	public boolean remoteMuteAudio = false; //远程麦克风关闭
	public boolean speakerOpen = true; //是否打开扬声器
	/**
	 * True places the local texture in the small container and the remote one in the big
	 * container; swapVideoViews flips it and stores it back into agoraDialog.
	 */
	public boolean  localIsMe = true; //本地视频是否在小窗

	public GiftComboView giftComboView; //礼物动画view
	public boolean isCaller = false; //是否为主叫方
	public boolean selfHangUp = false; //是否自己关闭
	public Activity activity;
	public boolean connected = false; //对方是否已加入
	/**
	 * Set once inside hangUpInternal's lock; joinChannel, processPermissionsGranted,
	 * checkBackgroundSwitch and the auto-dismiss timer check it so nothing restarts after teardown
	 * has begun.
	 */
	public boolean finished = false; //是否已调用关闭操作 通话结束
	/**
	 * Makes the body of dismiss run only once; later calls just post the event and log.
	 */
	public boolean dismissed = false;  // 是否已关闭
	public boolean immersion; //是否为沉浸式
	/**
	 * When already true, hangUpInternal skips its own timeoutCall report, so every path that has
	 * reported the ending itself sets this before calling hangUp.
	 */
	public boolean hungUp = false;  //是否已上报挂断
	/**
	 * Counts 1001 handler ticks, one per second; the countdown ends when it equals
	 * agoraDialog.getTimeout().
	 */
	public int timeCount; //呼叫超时计数
    /**
     * Seconds left in the wait countdown driven by 1002 messages; it ends at -1 after the zero
     * tick.
     */
    public int waitTime; //连接等待倒计时
	/**
	 * Zero means no background period is being tracked; otherwise it holds the wall-clock millis
	 * at which checkBackgroundSwitch first saw the app in the background.
	 */
	public long backgroundTime = 0; //后台时间
	public CameraController beautyProcessor; //美颜处理类
	public BalanceInsufficientDialog balanceDialog; //余额不足提醒弹窗
	public WebPresenter confirmDialog = null; // 自定义弹窗
	public TopInfoView topInfoView = null; //顶部信息view
	public ConnectInfoView connectInfoView = null; //连接信息view
	public VideoFunctionView videoFunctionView = null; //功能模块 麦克风 免提 摄像头 切换等
	public CallAnswerView callAnswerView = null; //底部接听 拒绝 模块
	public SpeedDatingView speedDatingView = null; //红娘匹配模块
	public SmallDialogView smallDialogView = null; //小窗模块
    /**
     * agoraDialog is replaced wholesale by showLike and onDialogUpdated, so code that locks on it
     * locks on whichever instance is current at that moment.
     */
    public AgoraDialog agoraDialog, smallAgoraDialog; //当前通话 & 小窗口通话
	public User peerUser;
    /**
     * autoDismissTimer is built in show and outOfAppTimer in onResume; both are reused and
     * restarted on later calls and cancelled in dismiss.
     */
    public CountDownTimer autoDismissTimer, outOfAppTimer;
	public CallStateCallback callback; //通话状态回调
    /**
     * Non-null only after the audio floating window has been shown; showCount writes the elapsed
     * time into it and dismiss uses it to decide whether the presenter stays attached.
     */
    public TextView floatTimerText; //悬浮窗通话时长
	public BeautyOptionsDialog extraDialog;

	/**
	 * hangUpInternal calls close before onCallEnded and then drops the callback, so neither is
	 * called again for this dialog.
	 */
	public interface CallStateCallback {
		void close();
		void showLike(AgoraDialog dialog);
		void onCallEnded();
	}

	/**
	 * Uses the base_dialog theme; all setup happens in the four-argument constructor.
	 */
	public VideoChatDialog(Activity context, AgoraDialog agoraDialog, CallStateCallback callback) {
		this(context, R.style.base_dialog, agoraDialog, callback);
	}

    /**
     * Reads the static callPresenter before any view exists, so it must already be non-null when
     * the dialog is constructed.
     */
    public VideoChatDialog(Activity context, int themeResId, AgoraDialog agoraDialog, CallStateCallback callback) {
        super(context, themeResId);
        this.agoraDialog = agoraDialog;
		activity = context;
		this.callback = callback;
		if(callPresenter.isAudioLayout()){
			rootView = LayoutInflater.from(context).inflate(R.layout.fragment_call_dialog_au, null);
		}
		else{
			rootView = LayoutInflater.from(context).inflate(R.layout.fragment_call_dialog, null);
		}
		setContentView(rootView);
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		// No dim and match-parent size make the dialog cover the screen; with cancel and
		// outside-touch disabled, the call can only end through the hangUp paths.
		layoutParams.dimAmount = 0f;
		window.setAttributes(layoutParams);
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Keys are the user id followed by a suffix, e.g. user 1001 gives "1001open_camera";
		// defaults are camera on, microphone on and speaker on.
		muteVideo = SPManager.getInstance().getBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_camera", false);
		muteAudio = SPManager.getInstance().getBoolean(BaseRuntimeData.getInstance().getUser().getId() + "mute_audio", false);
		speakerOpen = SPManager.getInstance().getBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_audio_speaker", true);
		MLog.d("kaito","isMuteVideo "+ muteVideo);
		// Copying the restored values into agoraDialog lets the subviews bound in refreshCallViews
		// show the same state the engine will get.
		agoraDialog.setMuteVideo(muteVideo);
		agoraDialog.setMuteAudio(muteAudio);
		agoraDialog.setSpeakerOpen(speakerOpen);
		localIsMe = agoraDialog.isLocalIsMe();
		remoteMuteVideo = agoraDialog.isRemoteMuteVideo();
		remoteMuteAudio = agoraDialog.isRemoteMuteAudio();
		// findViewById works on the dialog here because setContentView has already run above.
		setRemoteAudioIndicator(remoteMuteAudio);

		smallCloseView = rootView.findViewById(R.id.iv_small_close);
        bigCloseText = (TextView) rootView.findViewById(R.id.tv_big_close);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        giftView = (GiftView) rootView.findViewById(R.id.giftview);
        giftContainer = (RelativeLayout) rootView.findViewById(R.id.rl_gift_container);
        bigVideoContainer = (RelativeLayout) rootView.findViewById(R.id.big_video_view_container);
		smallVideoContainer = (RelativeLayout) rootView.findViewById(R.id.small_video_view_container);
		// The small video box is a fifth of the screen in each direction, e.g. 1080x2340 pixels
		// gives 216x468; the cover view below gets the same size so it overlays the box exactly.
		RelativeLayout.LayoutParams smallVideoParams = (RelativeLayout.LayoutParams) smallVideoContainer.getLayoutParams();
		smallVideoParams.width = DisplayHelper.getWidthPixels()/5;
        smallVideoParams.height = DisplayHelper.getHeightPixels()/5;
		smallVideoContainer.setLayoutParams(smallVideoParams);
		// One listener serves the small container, the root layout and the camera-setting button,
		// and tells them apart by view id.
		smallVideoContainer.setOnClickListener(clickListener);
		rootLayout.setOnClickListener(clickListener);
		coverSmallView = (ImageView) rootView.findViewById(R.id.iv_cover_small);
		RelativeLayout.LayoutParams smallCoverParams = (RelativeLayout.LayoutParams) coverSmallView.getLayoutParams();
		smallCoverParams.width = DisplayHelper.getWidthPixels()/5;
		smallCoverParams.height = DisplayHelper.getHeightPixels()/5;
		coverSmallView.setLayoutParams(smallCoverParams);

		bigAvatarView = (ImageView) rootView.findViewById(R.id.iv_big_avatar);
        smallAvatarView = (ImageView) rootView.findViewById(R.id.iv_small_avatar);
		tipText = (TextView) rootView.findViewById(R.id.tv_dialog_tip);
		timeoutText = (TextView) rootView.findViewById(R.id.tv_timeout);
		cameraSettingView = rootView.findViewById(R.id.iv_camera_localsetting);
		cameraSettingView.setOnClickListener(clickListener);

		topInfoView = (TopInfoView) rootView.findViewById(R.id.view_topinfo);
		connectInfoView = (ConnectInfoView) rootView.findViewById(R.id.view_connect_info);
		videoFunctionView = (VideoFunctionView) rootView.findViewById(R.id.view_video_function);
		callAnswerView = (CallAnswerView) rootView.findViewById(R.id.view_call_answer);
		speedDatingView = (SpeedDatingView) rootView.findViewById(R.id.view_speed_dating);
		smallDialogView = (SmallDialogView) rootView.findViewById(R.id.view_small_dialog);
		giftComboView = (GiftComboView) rootView.findViewById(R.id.gift_combo_view);
		if(agoraDialog.isAudio()){
			giftComboView.setFrom("dialog_audio");
		} else{
			giftComboView.setFrom("dialog_video");
		}

		connectInfoView.setCallBack(connectInfoListener);
		topInfoView.setCallBack(topInfoListener);
		videoFunctionView.setCallBack(videoFunctionListener);
		callAnswerView.setCallBack(callAnswerListener);
		smallDialogView.setCallBack(smallDialogListener);

		thumbView = (ImageView) rootView.findViewById(R.id.iv_thumb);
		MLog.i("marek", "当前类型:" + agoraDialog.getType());
		// Must run last because initDialogState binds the views found above and starts the
		// permission request.
		initDialogState();
	}

	/**
	 * Denials are ignored, so the dialog stays in its current state; only a grant moves on, and it
	 * passes the requestCode captured here, not the code the callback receives.
	 */
	private void requestPermissions(final int requestCode) {
		PermissionCallback permissionCallback = new PermissionCallback() {
			@Override
			public void onPermissionsGranted(int code) {
				processPermissionsGranted(requestCode);
			}

			@Override
			public void onForceDenied(int code) { }

			@Override
			public void onPermissionsDenied(int code, List<PermissionItem> list) { }
		};
		// Audio calls ask only for the microphone and do not pass the request code to the
		// requester; the captured code still reaches processPermissionsGranted.
		if (agoraDialog.isAudio()) {
            PermissionRequester.getInstance2().requestRecordAudioPermission(permissionCallback, true);
        }else {
            PermissionRequester.getInstance2().requestCameraAndAudioPermissions(requestCode, permissionCallback);
        }
	}

	/**
	 * Chooses the request code: "accept" uses 122, a wait state 126, a caller with fr "opposite"
	 * and a reverse user 125, any other caller 121 unless fr is "opposite" without a reverse user;
	 * a callee outside accept and wait gets no request here.
	 */
	public void requestPermissions() {
		if (TextUtils.equals(agoraDialog.getAction(), "accept")) {
			requestPermissions(122);
			// Shows the small-window cover when the dialog asks for the small window to be closed.
			if(agoraDialog.isCloseSmallWindow()){
                coverSmallView.setVisibility(View.VISIBLE);
			}
		} else {
			if(agoraDialog.isWait()){
				requestPermissions(126);
			} else if (isCaller && TextUtils.equals(agoraDialog.getFr(), "opposite") && agoraDialog.hasReverseUser()) {
				requestPermissions(125);
			} else if((!isCaller || !TextUtils.equals(agoraDialog.getFr(), "opposite") || agoraDialog.hasReverseUser()) && isCaller) {
				requestPermissions(121);
			}

			// "throw_ball" calls ring and vibrate only when the user's sound or vibration status
			// is 1; a wait state stops any sound; every other case plays the connecting sound.
			User user = callPresenter.getUser();
			if(TextUtils.equals(agoraDialog.getFr(),"throw_ball")){
	            if (user.getNotify_sound_status() == 1) {
	                callPresenter.playConnectingSound();
	            }
				if(user.getNotify_vibration_status()==1) {
	                VirateUtil.vibrate(activity, BaseConst.OTHER.CHAT_VIBRATE_PATTERN, -1);
	            }
			}else if (agoraDialog.isWait()) {
                callPresenter.stopAudio();
            } else {
                callPresenter.playConnectingSound();
            }
		}
	}

    /**
     * The presenter is static and reused: the first dialog creates it, later dialogs reattach it
     * to themselves, so state held in the presenter outlives a single dialog.
     */
    @Override
    public Presenter createPresenter() {
		if (callPresenter == null) {
			callPresenter = new CallDialogPresenter(this);
		} else {
			callPresenter.attachView(this);
		}
		imageLoader = new ImageLoader(-1);
		return callPresenter;
    }

	/**
	 * Stores the flag as can_comment, which dismiss later checks to record the call, and then
	 * closes the call through close, which ends in hangUp.
	 */
	@Override
	public synchronized void setLoading(boolean loading) {
		synchronized (this.agoraDialog) {
			this.agoraDialog.setCan_comment(loading);
			close();
		}
	}

	/**
	 * Replaces the current dialog with the given one, marked as the caller side, then rebinds
	 * every subview, background, tip and profit reminder from it.
	 */
	@Override
	public void showLike(AgoraDialog agoraDialog) {
		agoraDialog.setICall(true);
		this.agoraDialog = agoraDialog;
		if (callback != null) {
			callback.showLike(agoraDialog);
		}
		refreshCallViews();
		//加载背景
		loadBackground();
		setDialogTip(agoraDialog.getDialog_tip());
		showError(agoraDialog.getRemind());
	}

	/**
	 * Merges a reverse call into the current dialog; it does nothing once the dialog is closed,
	 * keeps the old action when the new one is empty, and swaps sender and receiver so
	 * updateCallState recomputes isCaller for the other direction.
	 */
	@Override
	public synchronized void showShare(AgoraDialog agoraDialog) {
        synchronized (this.agoraDialog) {
			if (this.agoraDialog.isClose()) {
				return;
			}
			if (!TextUtils.isEmpty(agoraDialog.getAction())) {
            	this.agoraDialog.setAction(agoraDialog.getAction());
			}
            this.agoraDialog.setToken(agoraDialog.getToken());
            this.agoraDialog.setChannel_no(agoraDialog.getChannel_no());
            //sender receiver 交换
			User tmUser = this.agoraDialog.getReceiver();
			this.agoraDialog.setReceiver(this.agoraDialog.getSender());
			this.agoraDialog.setSender(tmUser);
            this.agoraDialog.setReverseCall(true);
            this.agoraDialog.setDialog_tip(agoraDialog.getDialog_tip());
            this.agoraDialog.setHasReverseUser(true);
			//刷新状态
            updateCallState();

            if(this.callAnswerView != null){
                this.callAnswerView.showReverseCall();
            }

			if(this.topInfoView != null){
				this.topInfoView.showPriceTip(agoraDialog.getPrice_tip());
			}
        }
	}

	@Override
	public void showRetry() {
		showProgress(R.string.video_chat_accetp_wait,false,false);
	}


	/**
	 * Only non-null users overwrite the current sender or receiver, so a partial update keeps the
	 * old values.
	 */
	@Override
	public void showDetail(AgoraDialog agoraDialog) {
		agoraDialog.setICall(true);
		if (agoraDialog.getReceiver() != null) {
			this.agoraDialog.setReceiver(agoraDialog.getReceiver());
		}
		if (agoraDialog.getSender() != null) {
			this.agoraDialog.setSender(agoraDialog.getSender());
		}
		refreshCallViews();
	}

	/**
	 * A push for another call id is handed to VideoCallManager; for this call it copies the
	 * channel credentials and close-guide settings and shows a connecting tip without joining yet.
	 */
	@Override
	public void showReport(AgoraDialog agoraDialog) {
		if (!TextUtils.equals(agoraDialog.getId(), this.agoraDialog.getId())) {
			VideoCallManager.getInstance().handleDialog(agoraDialog);
		} else {
			this.agoraDialog.setAction(agoraDialog.getAction());
			this.agoraDialog.setToken(agoraDialog.getToken());
			this.agoraDialog.setChannel_no(agoraDialog.getChannel_no());
			this.agoraDialog.setClose_need_guide(agoraDialog.isClose_need_guide());
			this.agoraDialog.setClose_guide_content(agoraDialog.getClose_guide_content());
			setDialogTip("正在连接中...");

		}
	}

	/**
	 * A "soon" recharge goes to the top bar and returns, so it never opens the balance dialog when
	 * the top bar exists; countdown or balance-remind recharges open a new
	 * BalanceInsufficientDialog, kept so dismiss can close it.
	 */
	@Override
	public void showHeartReport(ReportHeart report) {
		if (report != null && report.getRecharge() != null) {
			Recharge recharge = report.getRecharge();
			if (recharge.isDialogSoon()) {
				if (this.topInfoView != null) {
					this.topInfoView.bindRecharge(recharge);
					return;
				}
			}
			if (recharge.isDialogCountDown() || recharge.isDialogBalanceRemind()) {
				if (activity != null) {
					balanceDialog = new BalanceInsufficientDialog(activity, report);
					balanceDialog.show();
				}
			}
		}
	}

	/**
	 * loading 为 true 时提示 message
	 * @param message
	 * @param loading
	 */
	public final void showMessage(String message, boolean loading) {
		if (loading) {
            showToast(message);
        }
	}


	/**
	 * Passing false resolves the text but shows nothing, so only the calls with true (voice
	 * begins, connected) produce a toast.
	 */
	public final void showConnectStatus(int messageId, boolean loading) {
		final String message = getContext().getResources().getString(messageId);
		showMessage(message,loading);
	}

	/**
	 * Negative counts are shown as zero; after more than 5 seconds with no heartbeat challenge, or
	 * once the presenter is closing, immersion is switched on a single time, e.g. count 6 hides
	 * the overlays and sets heartbeatTriggered.
	 */
	@Override
	public void showCount(int count) {
		if (count < 1) {
            count = 0;
        }
		String text = TimeFormatter.formatDuration(count);
		connectInfoView.setElapsedText(text);
		if (!heartbeatTriggered && count > 5) {
			if (this.agoraDialog.getHeartbeat_challenge_info() == null || callPresenter.isClosing()) {
				setImmersionMode(true);
				heartbeatTriggered = true;
			}
		}
		MLog.d("callDuration", "videoCall.isAudio() ="+agoraDialog.isAudio()
				+"//tvFloatWindowTimer ="+(floatTimerText != null));

		if(FloatWindowManager.get("floatwindow_call_dialog_tag") != null){
			MLog.d("callDuration", "FLOATWINDOW_CALL_DIALOG =" + FloatWindowManager.get("floatwindow_call_dialog_tag").isShowing());
		}else{
			MLog.d("callDuration", "FLOATWINDOW_CALL_DIALOG = null");
		}

		// The floating timer is written only for audio calls while the floating window with the
		// call tag exists and is showing.
		if (floatTimerText != null
				&& agoraDialog.isAudio()
				&& FloatWindowManager.get("floatwindow_call_dialog_tag") != null
				&& FloatWindowManager.get("floatwindow_call_dialog_tag").isShowing()) {
			floatTimerText.setText(text);
		}
	}

	/**
	 * For this call id it forces the action to "accept", copies the credentials and requests
	 * permissions with code 124, whose grant runs updateCallState and so onCallAccepted unless the
	 * call was closed meanwhile.
	 */
	@Override
	public void showAgoraDialog(AgoraDialog agoraDialog) {
		if (!TextUtils.equals(agoraDialog.getId(), this.agoraDialog.getId())) {
			VideoCallManager.getInstance().handleDialog(agoraDialog);
		} else {
			this.agoraDialog.setAction("accept");
			this.agoraDialog.setToken(agoraDialog.getToken());
			this.agoraDialog.setChannel_no(agoraDialog.getChannel_no());
			this.agoraDialog.setIs_support_guess(agoraDialog.isIs_support_guess());
			requestPermissions(124);
		}
	}

	/**
	 * 拒接或挂断当前通话
	 */
	public final void hangUpOnReject() {
		// Callers and connected users report reject while the answer panel shows, otherwise a
		// non-local timeout; an unconnected callee always reports reject. selfHangUp is set only
		// on the first branch and makes the peer-offline status skip its own close handling.
		if (isCaller || AgoraEngineProxy.getInstance().isConnected()) {
            selfHangUp = true;
			if (callAnswerView != null && callAnswerView.isShowing()) {
				callPresenter.onResponse(agoraDialog.getId(), "reject");
			} else {
				callPresenter.timeoutCall(agoraDialog.getId(), false);
			}
		} else {
			callPresenter.onResponse(agoraDialog.getId(), "reject");
		}
        // Set before hangUp so hangUpInternal does not report the ending a second time.
        hungUp = true;
		hangUp();
	}

	@Override
	public void showError(String message) {
		if (topInfoView != null) {
            topInfoView.showProfitTip(message);
        }
	}

	@Override
	public void showMessage(String message) {
		if (connectInfoView != null && !TextUtils.isEmpty(message)) {
			connectInfoView.setWarning(message);
		}
	}

	/**
	 * Used when joining the channel fails: logs the channel, tells the user and ends the call.
	 */
	@Override
	public void showEmpty() {
		MLog.r("joinChannelFail:" + agoraDialog.getChannel_no());
		showToast(R.string.call_join_channel_fail);
		hangUp();
	}


	/**
	 * Needs peerUser to be set, since the remote texture is tagged with its id. The first call
	 * creates the local texture and starts beauty capture; later calls only reattach. Remote video
	 * is bound here only when already connected, otherwise the peer-joined status binds it;
	 * joinChannel returns early if connected.
	 */
	public final void setupVideoSurfaces() {
		callPresenter.getUser().getId();
		int remoteId = peerUser.getId();
		ensureRemoteTexture();
		MLog.i("VideoChatDialog", "setVideoSurfaceView remoteId "+remoteId );
		if (localTexture == null) {
			createLocalTexture();
			attachVideoViews();
			refreshViews();
			MLog.r("setFaceunityPreview");
			initFaceProcessor();
		} else {
			MLog.i("VideoChatDialog", "setVideoSurfaceView 333");
			attachVideoViews();
			refreshViews(); }
		final boolean audioOnly = isVideoMuted();
		AgoraEngineProxy.getInstance().setMuteVideo(audioOnly);
		if (AgoraEngineProxy.getInstance().isConnected()) {
			AgoraEngineProxy.getInstance().setupRemoteVideo(remoteTexture, remoteId);
		}
        joinChannel();
	}

	/**
	 * 设置是否打开扬声器
	 */
	public final void applySpeakerSetting() {
		if(agoraDialog != null){
			agoraDialog.setSpeakerOpen(speakerOpen);
		}
		SPManager.getInstance().putBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_audio_speaker",speakerOpen);
		AgoraEngineProxy.getInstance().setSpeakerphone(speakerOpen);
		refreshCallViews();
	}

	/**
	 * 重置 计时器
	 */
	public final void resetTimers() {
		timerHandler.removeCallbacksAndMessages(null);
		timeoutText.setVisibility(View.INVISIBLE);
		timeCount = 0;
	}


	/**
	 * Runs only when a timeout is set and the call is not waiting; e.g. timeout 30 shows 30 and
	 * the first 1001 tick one second later shows 29.
	 */
	public final void showCallTimeout() {
		if (agoraDialog.getTimeout() != 0  && !agoraDialog.isWait()) {
			timeoutText.setVisibility(View.VISIBLE);
			timeoutText.setText(getContext().getString(R.string.call_dialog_timeout_cal, "" + agoraDialog.getTimeout()));
			timerHandler.sendEmptyMessageDelayed(1001, 1000);
		}
	}

	/**
	 * 设置是否关闭摄像头
	 */
	public final void toggleMuteVideo() {
		this.muteVideo = !this.muteVideo;
		if(agoraDialog != null){
			agoraDialog.setMuteVideo(muteVideo);
		}
		MLog.r("本地视频流状态" + (muteVideo ? "关闭" : "开启"));
		refreshCallViews();
		SPManager.getInstance().putBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_camera",muteVideo);
		updateLocalViewState();
		AgoraEngineProxy.getInstance().setMuteVideo(muteVideo);
	}

	/**设置麦克风开关
	 *
	 */
	public final void applyMuteAudio() {
		if(agoraDialog != null){
			agoraDialog.setMuteAudio(muteAudio);
		}
		refreshCallViews();
		SPManager.getInstance().putBoolean(BaseRuntimeData.getInstance().getUser().getId() + "mute_audio",muteAudio);
		AgoraEngineProxy.getInstance().setMuteLocalAudio(muteAudio);
	}

	/**
	 *  远程摄像头状态对应的view显示
	 */
	public final void refreshRemoteVideoState() {
		thumbView.setImageResource(R.mipmap.bg_call_dialog);
		if (remoteTexture != null) {
            remoteTexture.setVisibility(remoteMuteVideo ? View.INVISIBLE : View.VISIBLE);
        }
        if (localIsMe) {
			if (remoteMuteVideo) {
                bigCloseText.setText(getContext().getString(R.string.opposite_side_close_camera));
            }
			bigAvatarView.setVisibility(remoteMuteVideo ? View.VISIBLE : View.INVISIBLE);
			bigCloseText.setVisibility(remoteMuteVideo ? View.VISIBLE : View.INVISIBLE);
        } else {
            smallAvatarView.setVisibility(remoteMuteVideo ? View.VISIBLE : View.INVISIBLE);
            smallCloseView.setVisibility(remoteMuteVideo ? View.VISIBLE : View.INVISIBLE);
        }
    }


	/**
	 * 远程静音提示显示
	 */
	public final void setRemoteAudioIndicator(boolean show) {
		findViewById(R.id.tv_audio_state).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

    /**
	 * 自己视频流处理
	 */
	public final void updateLocalViewState() {
        // 设置默认背景
        thumbView.setImageResource(R.mipmap.bg_call_dialog);
		if (localTexture != null) {
            localTexture.setVisibility(muteVideo ? View.INVISIBLE : View.VISIBLE);
        }
        if (localIsMe) {
			smallAvatarView.setVisibility(muteVideo ? View.VISIBLE : View.INVISIBLE);
			smallCloseView.setVisibility(muteVideo ? View.VISIBLE : View.INVISIBLE);
        } else {
			if (muteVideo) {
                bigCloseText.setText(getContext().getString(R.string.you_close_camera));
            }
			bigAvatarView.setVisibility(muteVideo ?  View.VISIBLE : View.INVISIBLE);
			bigCloseText.setVisibility(muteVideo ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** 自己的摄像头动作
	 *
	 */
	public final void updateLocalCameraIcon() {
		if (agoraDialog.isAudio()) {
			return;
		}
		if (localTexture != null) {
            localTexture.setVisibility(muteVideo ? View.INVISIBLE : View.VISIBLE);
        }
        if (localIsMe) {
			smallAvatarView.setVisibility(muteVideo ? View.VISIBLE : View.INVISIBLE);
			smallCloseView.setVisibility(muteVideo ? View.VISIBLE : View.INVISIBLE);
        }
        cameraSettingView.setSelected(muteVideo);
    }

    /**
	 * 悬浮窗逻辑
	 */
	public final void showFloatWindow() {
		Context context = RuntimeData.getInstance().getContext();
		if (context == null) {
			return;
		}
		if (OverlayPermission.hasPermission(context)) {
			showFloatByType();
		} else {
			FloatActivity.request(context, new FloatCallback() {
				@Override
				public void onFailure() {
					MLog.r("marek", "请求悬浮窗权限失败");
					FloatWindowManager.remove("floatwindow_call_dialog_tag");
				}

				@Override
				public void onSuccess() {
					MLog.r("marek", "请求悬浮窗权限成功");
					if (agoraDialog != null && !agoraDialog.isClose() && !agoraDialog.isCancel()){
						showFloatByType();
					}
				}
			});
		}
	}

	public void showFloatByType(){
		if (agoraDialog.isAudio()) {
			showAudioFloatWindow();
		} else {
			showVideoFloatWindow();
		}
	}

	/**
	 * Builds a fresh local texture inside the floating container at index 1 and hands it to the
	 * window manager as its surface, then hides the dialog and switches engine callbacks to
	 * agoraListener, which only tracks mute flags while the dialog views are hidden.
	 */
	public void showVideoFloatWindow() {
		Context context = RuntimeData.getInstance().getContext();
		if(context == null){
			MLog.d("tovi", "showAnchorFloatWindow context == null ");
			return;
		}

		View view = LayoutInflater.from(context).inflate(R.layout.layout_float_anchor, null);
		ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
		ImageView coverView = (ImageView) view.findViewById(R.id.iv_float_cover_small);
		MLog.d("kaito", "showAnchorFloatWindow isRemoteMuteVideo: " + remoteMuteVideo);
		if(muteVideo){
			coverView.setVisibility(View.VISIBLE);
		}
		RelativeLayout container = (RelativeLayout) view.findViewById(R.id.rl_floatvideo_container);
		attachLocalViewTo(container, 1);
		MLog.e("============ ", "view count " + container.getChildCount());
		view.setOnClickListener(floatClickListener);
		closeView.setOnClickListener(floatClickListener);

		MLog.r("marek", "开始显示悬浮窗");
		FloatWindowManager.with(context)
				.setView(view)
				.setSurface(localTexture)
				.setLeftRatio(0, 0.25f)
				.setTopRatio(0, 0.32f)
				.setRightRatio(0, 0.75f)
				.setBottomRatio(0, 0.28f)
				.setMagnetic(3, 0, 10)
				.setAnimation(500L, new BounceInterpolator())
				.setDraggable(true)
				.setTag("floatwindow_call_dialog_tag")
				.show();
		hideForFloat();
		AgoraEngineProxy.getInstance().setListener(agoraListener);
	}


	/**
	 * Stores the timer view so showCount can update it, loads the peer avatar with a sex-based
	 * default, and places a 90x46 dp window 105 dp from the right edge and 85 dp from the top; the
	 * engine listener is cleared while it shows.
	 */
	public void showAudioFloatWindow() {
		Context context = RuntimeData.getInstance().getContext();
		if(context == null){
			return;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.layout_float_audio, null);
		floatTimerText = (TextView) view.findViewById(R.id.tv_timer);
		floatTimerText.setText(callPresenter.getElapsedTimeText());
		// 设置头像
		ImageView avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
		imageLoader.loadAvatar(peerUser.getAvatar_url(), avatarView, BaseUtil.getDefaultAvatar(peerUser.getSex()));
		view.setOnClickListener(floatClickListener);

		MLog.r("kaito", "开始显示悬浮窗");
		FloatWindowManager.with(context)
				.setView(view)
				.setWidth(Util.dip2px(90.0f))
				.setHeight(Util.dip2px(46.0f))
				.setX(DisplayHelper.getWidthPixels() - Util.dip2px(105.0f))
				.setY(Util.dip2px(85.0f))
				.setMagnetic(3, 15, 15)
				.setAnimation(500L, new BounceInterpolator())
				.setDraggable(true)
				.setTag("floatwindow_call_dialog_tag")
				.show();
		hideForFloat();
		AgoraEngineProxy.getInstance().setListener(null);
	}

	@Override
	public void agoraStatus(final int status, final int uid, String reason) {
		MLog.i("agora:","status:" + status +  " uid:" + uid +  " reason:" + reason);
		switch (status) {
			// Only debug builds show the error text; all builds log it.
			case -1: {
				String msgError = "声网出错了:" + status +  " reason:"+ reason;
				if (MLog.debug) {
					showToast(msgError);
				}
				MLog.r(msgError);
				break;
			}
			case 1:
				MLog.r("我加入中");
				showConnectStatus(R.string.call_connecting, false);
				break;
			case 2: {
				MLog.r("我已加入");
				// Sets client role 1 after this side joins; if the call was closed meanwhile it
				// hangs up, otherwise it reports this user as in the channel.
				AgoraEngineProxy.getInstance().setClientRole(1);
				showConnectStatus(R.string.waiting_other_party_join, false);
				if (agoraDialog.isClose()) {
					hangUp();
				} else {
					callPresenter.reportCallIn(agoraDialog.getId(), "" + callPresenter.getUser().getId(), agoraDialog.getChannel_no());
				}
				break;
			}
			case 3:
				MLog.r("对方加入");
				// Marks the call connected, binds the remote texture to the peer uid, stops the
				// ringing and starts the presenter heartbeat for this call.
				connected = true;
				if (remoteTexture != null) {
					AgoraEngineProxy.getInstance().setupRemoteVideo(remoteTexture,uid);
				}
				showConnectStatus(R.string.call_voice_begin, true);
				callPresenter.stopAudio();
				callPresenter.reportCallIn(agoraDialog.getId(), String.valueOf(uid), agoraDialog.getChannel_no());
				callPresenter.startHeartbeat(agoraDialog.getId());
				break;
			case 4:
				MLog.r("对方离线");
				// The leave is always reported; only when the user did not hang up themselves is
				// the call closed with reason "timeout" for reason "1" and "passive" otherwise,
				// and hungUp set so hangUpInternal does not report again.
				callPresenter.reportLeave(agoraDialog.getId(), String.valueOf(uid), agoraDialog.getChannel_no());
				if (!selfHangUp) {
					showToast(R.string.call_user_leave);
					ApiProvider.getInstance().putPreference("videoCallId" + this.agoraDialog.getId(), Boolean.TRUE);
					final String reasonDes = reason.equals("1") ? "timeout" : "passive";
					callPresenter.closeCall(this.agoraDialog.getId(), reasonDes);
					hungUp = true;
					hangUp();
				}
				break;
			case 5:
				MLog.r("对方静音");
				remoteMuteAudio = true;
				agoraDialog.setRemoteMuteAudio(true);
				setRemoteAudioIndicator(true);
				break;
			case 6:
				MLog.r("对方取消静音");
				showToast(R.string.remote_audio_mute_cancle);
				remoteMuteAudio = false;
				agoraDialog.setRemoteMuteAudio(false);
				setRemoteAudioIndicator(false);
				break;
			case 30:
				MLog.r("加入频道警告:" + reason);
				showConnectStatus(R.string.call_join_channel_warn, false);
				break;
			case 35:
				MLog.r("我离开了频道");
                MLog.i("localSurfaceView ", "AGORA_LEAVE_CHANNEL ");
				// Leaving the channel is what dismisses the dialog when hangUpInternal left while
				// connected.
				dismiss();
				break;
			case 36:
			case 37:
				MLog.r("摄像头初始化:" + reason);
				User user = callPresenter.getUser();
				// Both codes are logged; only code 37 with a known user shows the camera-failure
				// toast.
				if (status == 37 && user != null) {
					showToast("相机打开失败，请重启app，如果还出现请重启手机");
				}
				break;
			case 13:
				MLog.r("重连");
				showConnectStatus(R.string.call_reconnecting, false);
				break;
			case 11:
				showConnectStatus(R.string.call_connecting, false);
				break;
			case 12:
				MLog.r("已连");
				showConnectStatus(R.string.call_connected, true);
				break;
			case 15:
				MLog.r("操作失败");
				showToast(R.string.call_operate_fail);
				break;
			case 14:
				MLog.r("连接失败");
				showToast(R.string.call_connect_fail);
				hangUp();
				break;
			case 24:
				// reason must be numeric text here. Type 3 rejoins an open call when the session
				// is not blocked, and when blocked only for audio calls; type 4 restarts the
				// presenter engine if it exists.
				int netType = Integer.valueOf(reason);
				if (netType == 3) {
					if (!agoraDialog.isClose() && !AppServices.getSessionHolder().isBlocked()) {
						joinChannel();
					} else {
						if (!agoraDialog.isClose() && agoraDialog.isAudio()) {
                            joinChannel();
                        }
					}
				} else if (netType == 4) {
                    if (callPresenter.getEngine() != null){
                        callPresenter.getEngine().start();
                    }
                }
				break;
			case 38:
				// The two branches differ only in the warning text chosen by uid; both first run
				// checkBackgroundSwitch, and good quality after connecting calls showMessage with
				// empty text.
				if (uid == 0) {
					String value = reason;
					checkBackgroundSwitch();
					if (value.equals("bad")) {
						showMessage("当前网络较差,可能影响通话", false);
					} else if (connected){
						showMessage("", true);
					} else {
						showConnectStatus(R.string.waiting_other_party_join, false);
					}
				} else {
					String value = reason;
					checkBackgroundSwitch();
					if (value.equals("bad")) {
						showMessage("对方网络较差,可能影响通话", false);
					} else if (connected) {
						showMessage("", true);
					} else {
						showConnectStatus(R.string.waiting_other_party_join, false);
					}
				}
				break;
			case 33:
				MLog.r("elio", "美颜sdk处理视频第一帧完成");
				// Joins once a type 3 result arrives for an open, accepted call; reason must be
				// numeric text.
				int type = Integer.valueOf(reason);
				if (type == 3 && !agoraDialog.isClose() && agoraDialog.isAccept()) {
                    joinChannel();
                }
				break;
			case 22:
				MLog.r("对方关闭摄像头");
				// Remote camera changes are ignored for audio calls, since no remote video view is
				// shown there.
				if (!agoraDialog.isAudio()){
					remoteMuteVideo = true;
					agoraDialog.setRemoteMuteVideo(true);
					refreshRemoteVideoState();
				}
				break;
			case 23:
				MLog.r("对方打开摄像头");
				if (!agoraDialog.isAudio()) {
					remoteMuteVideo = false;
					agoraDialog.setRemoteMuteVideo(false);
					refreshRemoteVideoState();
				}
				break;
			case 21:
				MLog.r("marek","界面收到视频第一帧");
				break;
			case 32:
				showMessage("当前网络不佳,可能影响通话", false);
				// 继续执行 case 25
			case 25:
				joinChannel();
				break;
			case 29:
				MLog.r("警告:" + status + " reason:" + reason + " uid:" + uid);
				break;
			default:
				break;
		}
	}

	@Override
	public void agoraStatus(int status, int uid, String reason, ValueHolder holder) {
		AgoraNotifier.notifyStatus(this, status, uid, reason, holder);
	}

	/**
	 * 加入频道
	 */
	public void joinChannel() {
		if (finished) return;
		MLog.r("joinChannel:" + agoraDialog.getChannel_no());
		if (AgoraEngineProxy.getInstance().isConnected()) {
            this.connected = true;
            MLog.r("already connected:" + agoraDialog.getChannel_no());
            return;
        }
		this.connected = false;
		if (!agoraDialog.isAudio()) {
            // Video calls get a new camera video source before every join; audio calls use none.
            AgoraEngineProxy.getInstance().setVideoSource(new CameraVideoSource(), -1);
        }
  		ChannelInfo info = new ChannelInfo();
		info.channel = agoraDialog.getChannel_no();
		info.uid = callPresenter.getUser().getId();
		info.token = agoraDialog.getToken();
		// The dialog type is passed as the app id and muteVideo as autoSubscribe, exactly as the
		// engine wrapper expects them in ChannelInfo.
		info.appId = agoraDialog.getType();
        info.autoSubscribe = muteVideo;

        AgoraEngineProxy.getInstance().joinChannel(info);
		// Audio calls reapply the saved speaker and microphone settings after the join request.
		if (agoraDialog.isAudio()) {
            applySpeakerSetting();
            applyMuteAudio();
        }
	}

	/**
	 * 美颜处理
	 */
    public final void initFaceProcessor() {
        app.core.listener.CameraController engine = callPresenter.getEngine();
		beautyProcessor = CameraController.getInstance(engine != null ? engine.createFuPreProcessor() : PreprocessorHolder.getDefault());
        if (localTexture != null) {
            beautyProcessor.setFacing(0);
            beautyProcessor.setLocalPreview(localTexture);
            beautyProcessor.startCapture();
        }
    }

    /**
     * Request code used when accepting with a positive balance; its grant sends the accept
     * response in processPermissionsGranted.
     */
    private static final int REQ_COAXIAL_CAPTURE = 123;
	/**
	 * 通话状态变化
	 * @param dialog
	 */
	public synchronized void onDialogUpdated(AgoraDialog dialog) {

		MLog.r("new","new action:"+dialog.getAction()+" id:"+dialog.getId());
		MLog.r("old","old action:"+agoraDialog.getAction()+" id:"+agoraDialog.getId());
		// 非当前通话不处理
		if(!TextUtils.equals(this.agoraDialog.getId(), dialog.getId())){
            return;
        }
		if (dialog.isWait()) {
			this.agoraDialog = dialog;
			initDialogState();
			return;
		}
		if (TextUtils.isEmpty(agoraDialog.getAction()) || TextUtils.isEmpty(dialog.getAction())) {
			return;
		}

        if (TextUtils.equals(agoraDialog.getAction(), dialog.getAction())) {
			return;
		}
		if (dialog.isCall()) {
            return;
		}
		this.agoraDialog = dialog;
		updateCallState();
	}


	/**
	 * 处理状态变化
	 */
	public final synchronized void updateCallState() {
		if (callPresenter.getUser() != null && agoraDialog.getSender() != null) {
			this.isCaller = (agoraDialog.getSender().getId() == callPresenter.getUser().getId());
		}
        agoraDialog.setICall(this.isCaller);
        agoraDialog.setMuteVideo(muteVideo);
        agoraDialog.setMuteAudio(muteAudio);
        agoraDialog.setSpeakerOpen(speakerOpen);
        MLog.r("marek","changeState action:"+agoraDialog.getAction()+" id:"+agoraDialog.getId());
		if (agoraDialog.isAccept()) {
            // Accepting this call ends a pending second call shown in the small panel with a local
            // timeout report.
            if (smallAgoraDialog != null && smallDialogView != null && smallDialogView.isShowing()){
                smallDialogView.hide();
                MLog.d("kaito", "viewSmallDialog.getId " + smallDialogView.getId());
                callPresenter.timeoutCall(smallAgoraDialog.getId(), true);
            }
            onCallAccepted();
        } else if (agoraDialog.isClose()) {
			// 设置最后关闭通话ID
            callPresenter.setLastCloseCallId(agoraDialog.getId());
			// 关闭通话
			hangUp();
		} else if (agoraDialog.isCancel()) {
			showToast(agoraDialog.getBody());
			hangUp();
		} else if (TextUtils.equals(agoraDialog.getAction(), "reject")) {
			showToast(agoraDialog.getBody());
			hangUp();
		} else if (agoraDialog.isCall()) {
			// 更新状态弹窗信息
			resetTimers();
			initDialogState();
		} else if(TextUtils.equals(agoraDialog.getAction(), "timeout")){
			showToast(agoraDialog.getBody());
			MLog.r("超时对方未接听,ws 下发timeout后关闭 ");
			hangUp();
		}
	}

	/**
	 * 配置通话状态
	 */
	public final void initDialogState(){
		if(agoraDialog == null) return;
        MLog.r("VideoChatDialog()"+agoraDialog.getId());
		isCaller = (agoraDialog.getSender().getId() == callPresenter.getUser().getId());
		agoraDialog.setICall(isCaller);
        setDialogTip(agoraDialog.getDialog_tip());
        showError(agoraDialog.getRemind());
        if (isCaller) {
			peerUser = agoraDialog.getReceiver();
			// For "opposite" calls a tip wins over the countdown; other callers see a waiting text
			// unless the call is in a wait state, where the timeout text is hidden.
			if(TextUtils.equals(agoraDialog.getFr(), "opposite") && !TextUtils.isEmpty(agoraDialog.getDialog_tip())){
                setDialogTip(agoraDialog.getDialog_tip());
            }else if (TextUtils.equals(agoraDialog.getFr(), "opposite")){
				showCallTimeout();
			}else if(!agoraDialog.isWait()){
                timeoutText.setText("正在等待对方接受邀请…");
                timeoutText.setVisibility(View.VISIBLE);
            }else if(agoraDialog.isWait()) {
                timeoutText.setVisibility(View.GONE);
            }
		} else {
			if(topInfoView != null && !TextUtils.isEmpty(agoraDialog.getPrice_tip())){
				topInfoView.showPriceTip(agoraDialog.getPrice_tip());
			}
            if(agoraDialog.isWait()){
                timeoutText.setVisibility(View.GONE);
            }else{
                showCallTimeout();
            }
			peerUser = agoraDialog.getSender();
		}

        if(peerUser == null){
            return;
        }

		giftView.setup(getContext(), peerUser.getId(), null, false);
		if(agoraDialog.isAudio()){
			giftView.setFr("dialog_audio");
		} else {
			giftView.setFr("dialog_video");
		}
		giftView.setCallback(giftViewListener);
		callPresenter.setCallType(peerUser.getId());

        // While the engine is not connected, intercepting a confirm dialog ends the call through
        // dismissByCallback and confirming hangs up; the intercept always returns false.
        callPresenter.setConfirmCallback(new ConfirmCallback() {
            @Override
            public boolean onIntercept(Object result) {
                if (!AgoraEngineProxy.getInstance().isConnected()) {
                    MLog.r("拦截弹框关闭");
                    dismissByCallback();
                }
                return false;
            }

            @Override
            public void onConfirm(Object t) {
                if (!AgoraEngineProxy.getInstance().isConnected()) {
                    hangUp();
                }
            }
        });
        loadBackground();
        requestPermissions();
        refreshCallViews();
	}


	/**
	 * 呼叫接通
	 */
	public final void onCallAccepted() {
		if(topInfoView != null){
			topInfoView.showPriceTip("");
		}
		setDialogTip("");
        if(muteVideo){
            MLog.r("默认关闭摄像头 ");
		}else{
            MLog.r("默认开启摄像头 ");
		}
        resetTimers();
        callPresenter.stopAudio();

		changeTopUI();
        if (videoView != null) {
            videoView.release();
            videoView.setVisibility(View.GONE);
            rootLayout.setBackgroundResource(R.mipmap.bg_call_dialog);
            if(thumbView != null) {
                thumbView.setVisibility(View.VISIBLE);
            }
        }

		if (agoraDialog.isAudio()) {
			joinChannel();
		} else {
			reattachFloatTexture();
			//展示自己视频 打开麦克风
			setupVideoSurfaces();
		}
		MLog.i("VideoChatDialog", "videoCall.isAudio() "+agoraDialog.isAudio());
		// Audio calls hide the small container and both textures so only the audio layout shows.
		if (agoraDialog.isAudio()) {
			smallVideoContainer.setVisibility(View.INVISIBLE);
			if (localTexture != null) {
				localTexture.setVisibility(View.INVISIBLE);
			}
			if (remoteTexture != null) {
				remoteTexture.setVisibility(View.INVISIBLE);
			}
		} else {
			smallVideoContainer.setVisibility(View.VISIBLE);
		}
		refreshCallViews();
	}

	/**
	 * 加载背景图或背景视频
	 */
	public void loadBackground() {
		MLog.i("marek", "是否有背景图:" + agoraDialog.getBg_url());
		if (!TextUtils.isEmpty(agoraDialog.getBg_url())) {
			String bgUrl = agoraDialog.getBg_url();
			MLog.i("marek", "背景类型:" + agoraDialog.getBg_type());
			if (TextUtils.equals(agoraDialog.getBg_type(), "video")) {
				bgUrl = agoraDialog.getBg_video_image_url();
				ViewGroup playerContainer = (ViewGroup) rootView.findViewById(R.id.player_container);
				VideoForm videoForm = agoraDialog.getVideoForm();
				videoForm.from = "call_action";
				MLog.i("marek", "视频播放url:" + videoForm.url);
				playVideo(playerContainer, videoForm);
				videoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
					@Override
					public void onPlayStateChanged(int playState) {
						if (playState == 3 && thumbView != null) {
							thumbView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onPlayerStateChanged(int playerState) {
					}
				});
			}
			MLog.i("thumb", bgUrl);
			imageLoader.loadImage(bgUrl, thumbView, R.mipmap.bg_call_dialog);
		}
	}

	/**
	 * Removes the floating window; when its view is a TextureView it is first detached from its
	 * parent so it can be added to a container again.
	 */
	public final void reattachFloatTexture() {
		FloatWindowHandle window = FloatWindowManager.get("floatwindow_call_dialog_tag");
		if (window != null) {
			View baseView = window.getView();
			if (baseView instanceof TextureView) {
				ViewParent parent = baseView.getParent();
				if (parent instanceof ViewGroup) {
					((ViewGroup)parent).removeView(baseView);
				}
				if (localTexture == null) {
					ensureRemoteTexture();
				}
			}
			FloatWindowManager.remove("floatwindow_call_dialog_tag");
		}
	}

	/**
	 * 设置提示
	 * @param tip
	 */
	public final void setDialogTip(String tip) {
		if (TextUtils.isEmpty(tip)) {
			tipText.setVisibility(View.GONE);
		} else {
			// Tips are HTML, with inline images loaded by HtmlImageGetter at sizes 20 and 15.
			tipText.setText(Html.fromHtml(tip, new HtmlImageGetter(tipText, 20, 15), null));
			tipText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 重新创建本地视频view并加入容器
	 * @param viewGroup
	 * @param index
	 */
	public void attachLocalViewTo(ViewGroup viewGroup, int index) {
		if (viewGroup == null)
			return;
		View view = viewGroup.getChildAt(index);
		if (view != null) {
			viewGroup.removeView(view);
		}
		if (localTexture != null) {
			ViewGroup parent = (ViewGroup) localTexture.getParent();
			if (parent != null) {
				parent.removeView(localTexture);
			}
			localTexture = null;
		}
		createLocalTexture();
		if (beautyProcessor == null) {
            beautyProcessor = CameraController.getInstance(null);
		}
		beautyProcessor.setLocalPreview(localTexture);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		viewGroup.addView(localTexture, index, lp);
	}

	public RelativeLayout getGiftContainer() {
		return giftContainer;
	}

	/**
	 * 创建自己视频对应的TextureView
	 */
	public final void createLocalTexture(){
		if (localTexture == null) {
            localTexture = RtcEngine.CreateTextureView(getContext());
        }
		if (localTexture != null) {
			localTexture.setTag(Integer.valueOf(callPresenter.getUser().getId()));
		}
		MLog.i("createLocalSurfaceview:"+localTexture);
	}


	/**
	 * 未连接时预览自己视频
	 */
	public final void previewSelf() {
		if (agoraDialog.isAudio()){
			return;
		}
		if(AgoraEngineProxy.getInstance().isConnected()){
			MLog.i("chatdialog", "isconnected "+ localTexture);
			return;
		}
		MLog.i("chatdialog", "previewMySelf "+ localTexture);
		if (localTexture == null){
			createLocalTexture();
		}
		//本地view 未添加时加入小窗容器
		if (localTexture.getParent() == null){
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			smallVideoContainer.addView(localTexture, 2, lp);
		}
		smallVideoContainer.setVisibility(View.VISIBLE);
		setLocalVideoState(true, isVideoMuted());
		initFaceProcessor();
		updateLocalCameraIcon();
	}

	/**
	 * 设置视频通话状态
	 * @param preview
	 * @param muteVideo
	 */
	public final void setLocalVideoState(boolean preview, boolean muteVideo) {
		if (preview) {
			AgoraEngineProxy.getInstance().enableMedia("video", muteVideo);
		} else {
			AgoraEngineProxy.getInstance().enableMedia("audio", true);
		}
	}



	/**
	 * Calls the superclass dismiss directly, so this class's dismiss teardown (timers, listener,
	 * dismissed flag, presenter detach) does not run and the call keeps going while minimised.
	 */
	public synchronized void hideForFloat() {
		super.dismiss();
		MLog.d("quill","fa chu .EventBus.CALL_DIALOG_SHOW_FLOAT_WINDOW");
		EventBus.getDefault().post(62);
	}


	/**
	 * Moves the work to the main thread when called from elsewhere, since teardown touches views.
	 */
	public synchronized void hangUp() {
		if (Util.isMainThread()) {
            hangUpInternal();
        } else {
            ExecutorFacade.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    hangUpInternal();
                }
            });
        }
	}


	/**
	 * Everything runs under the dialog lock and at most once because finished is checked and set
	 * first.
	 */
	public void hangUpInternal() {
		MLog.i("marek", "localSurfaceView:" + localTexture);
		synchronized (this) {
			if (finished) {
                return;
            }
			if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
			finished = true;
			if (!hungUp && agoraDialog != null) {
                callPresenter.timeoutCall(agoraDialog.getId(), false);
            }
			// Listening again here lets the channel-leave status reach agoraStatus, which
			// dismisses the dialog.
			AgoraEngineProxy.getInstance().setListener(this);
            resetTimers();

			MLog.r("hangUp");
			if (callPresenter.getEngine() != null) {
                callPresenter.getEngine().stop();
            }
            // Capture is stopped only for video calls, matching where initFaceProcessor started
            // it.
            if (beautyProcessor != null && agoraDialog != null && !agoraDialog.isAudio()) {
                beautyProcessor.stopCapture();
            }
			if (agoraDialog != null && !TextUtils.isEmpty(this.agoraDialog.getId())) {
				MLog.r("reportAgoraLog start");
				callPresenter.uploadCallLog(agoraDialog.getId(), "" + agoraDialog.getUser().getId(), agoraDialog.getChannel_no());
				MLog.r("reportAgoraLog end");
				callPresenter.uploadLog(agoraDialog.getId(), "" + agoraDialog.getUser().getId(), agoraDialog.getChannel_no());
				if (agoraDialog.isManual_close_dialog()) {
					AppServices.getThemeApi().postBaseInfo("close_free_dialog", agoraDialog.getId(), null, null);
				}
			}

            // A connected call ends with the close sound; an unconnected one shows the dialog's
            // close-after tip when present.
            callPresenter.stopAudio();
			if(AgoraEngineProxy.getInstance().isConnected()){
				callPresenter.playCloseSound();
			}else{
				if(agoraDialog != null && !TextUtils.isEmpty(agoraDialog.getClose_after_tip())){
					showToast(agoraDialog.getClose_after_tip());
				}
			}
            callPresenter.resetCall();
			// Connected calls only leave, and dismissal follows from the leave status; an
			// unconnected call with a local texture leaves and dismisses at once; with neither, it
			// just dismisses.
			if (AgoraEngineProxy.getInstance().isConnected()) {
                leaveChannel();
            } else if (localTexture != null) {
                leaveChannel();
                dismiss();
            } else {
                dismiss();
            }
            SoundManager.getInstance().resetLevel();
            //清除缓存状态
			callPresenter.destroy();
			// 回调清除
			if (callback != null) {
                callback.close();
            }
			// 清除
			if (extraDialog != null) {
				extraDialog.dismiss();
				extraDialog = null;
			}
			if (pub.devrel.easypermissions.Df0_2.Df0 == this) {
                pub.devrel.easypermissions.Df0_2.Df0 = null;
            }
			// Containers and textures are dropped so views are released; methods that use them
			// must not run afterwards, which the finished checks guard.
			if (bigVideoContainer != null) {
				bigVideoContainer.removeAllViews();
				bigVideoContainer = null;
			}
			if (smallVideoContainer != null) {
				smallVideoContainer.removeAllViews();
				smallVideoContainer = null;
			}
			localTexture = null;
			remoteTexture = null;
			activity = null;
			ApiProvider.getInstance().putPreference("camera_is_used", Boolean.FALSE);
			EventBus.getDefault().post(42);
			if (callback != null) {
				callback.onCallEnded();
			}
			callback = null;
		}
	}

	/**
	 * Requires all five subviews to exist; each rebinds itself from the current dialog.
	 */
	public final void refreshCallViews() {
		topInfoView.bind(agoraDialog);
        callAnswerView.bind(agoraDialog);
        videoFunctionView.update(agoraDialog);
        speedDatingView.bindDialog(agoraDialog);
        connectInfoView.setAgoraDialog(agoraDialog);
    }

	/**
	 * Used by the close button paths: notifies the callback, marks a self hang-up, reports a
	 * non-local timeout and sets hungUp so hangUpInternal does not report again.
	 */
	public final void dismissByCallback() {
		if (callback != null) {
			callback.close();
		}
		selfHangUp = true;
		callPresenter.timeoutCall(agoraDialog.getId(), false);
        hungUp = true;
		hangUp();
	}

	/**
	 * Ignored for audio calls. Immersion hides four overlay views; leaving it shows three of them
	 * again, and the function view is always told the new state.
	 */
	public final void setImmersionMode(boolean immersion) {
		if (agoraDialog.isAudio()) {
			return;
		}
		this.immersion = immersion;
		MLog.r("通话页面 沉浸式view 状态更新 isImmersion ： " + immersion);

		if (immersion) {
			topInfoView.setVisibility(View.GONE);
			callAnswerView.setVisibility(View.GONE);
			speedDatingView.setVisibility(View.GONE);
			connectInfoView.setVisibility(View.GONE);
		} else {
			topInfoView.setVisibility(View.VISIBLE);
			callAnswerView.setVisibility(View.VISIBLE);
			connectInfoView.setVisibility(View.VISIBLE);
		}

		videoFunctionView.updateView(agoraDialog, immersion);
	}

	/**
	 * While ringing, a 5 second timer checks every 100 ms and dismisses once the current activity
	 * is another one and the engine is not in a room; a reused timer is cancelled and restarted.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isShowing() && this.agoraDialog.isCall()) {
			if (outOfAppTimer == null) {
				outOfAppTimer = new CountDownTimer(5 * 1000, 100L) {
					@Override
					public void onTick(long millisUntilFinished) {
						if(activity != RuntimeData.getInstance().getCurrentActivity()
								&& ! AgoraEngineProxy.getInstance().isInRoom()){
							cancel();
							dismiss();
						}
					}

					@Override
					public void onFinish() {

					}
				};
			} else {
				outOfAppTimer.cancel();
			}
            outOfAppTimer.start();
        }
	}

	@Override
	public synchronized void close() {
		synchronized (this.agoraDialog) {
			this.agoraDialog.setAction("close");
			//刷新状态
			updateCallState();
		}
	}

	@Override
	public synchronized void show() {
		MLog.r("show()");
		super.show();
		callPresenter.getSession().markShown();
		if (autoDismissTimer == null) {
			int delaySeconds = agoraDialog.getDelay_time();
			if(delaySeconds < 0){
				delaySeconds = 2;
			}
			autoDismissTimer = new CountDownTimer(delaySeconds*1000, 1000L) {
				@Override
				public void onFinish() {
					if (isShowing() && !finished) {
						callPresenter.autoClose(agoraDialog, false);
					}
				}

				@Override
				public void onTick(long millisUntilFinished) {
					// ignore
				}
			};
		} else {
			autoDismissTimer.cancel();
		}
		autoDismissTimer.start();
		MLog.r("showEnd");
	}

	/**
	 * Acts only when the ids match and the current dialog already has manual close set; it copies
	 * the new flag, so a false flag stops hangUpInternal from posting close_free_dialog.
	 */
	public synchronized void onManualCloseChanged(AgoraDialog agoraDialog) {
        if (this.agoraDialog != null && TextUtils.equals(this.agoraDialog.getId(), agoraDialog.getId())
				&& this.agoraDialog.isManual_close_dialog()) {
			this.agoraDialog.setManual_close_dialog(agoraDialog.isManual_close_dialog());
			callPresenter.setLastCloseCallId(agoraDialog.getId());
			//关闭通话
			hangUp();
		}
	}

	@Override
	public synchronized void dismiss() {
		// The event is posted on every call, even when the dismiss guard below returns.
		EventBus.getDefault().post(44);
		MLog.r("dismiss(" + agoraDialog.getId() + ")");
		if (dismissed) {
			MLog.r("dismissEnd(hasFinish " + agoraDialog.getId() + ")");
            return;
        }
        callPresenter.setConfirmCallback(null);
        if (outOfAppTimer != null) {
            outOfAppTimer.cancel();
        }
        if (autoDismissTimer != null) {
            autoDismissTimer.cancel();
        }
        if (isShowing()) {
            super.dismiss();
        }
		AgoraEngineProxy.getInstance().setListener(null);

		// A call is recorded only when the peer joined and can_comment was set.
		if (connected && agoraDialog.isCan_comment()) {
			AppServices.getSessionHolder().recordCall(agoraDialog.getId());
		}
		connected = false;
		dismissed = true;

		// 语音悬浮窗显示中时保留 Presenter 绑定
		if (floatTimerText == null ||
				(!agoraDialog.isAudio()
						|| FloatWindowManager.get("floatwindow_call_dialog_tag") == null
						|| !FloatWindowManager.get("floatwindow_call_dialog_tag").isShowing())) {
			// The presenter stays attached only while an audio call's floating window is showing,
			// so the elapsed time keeps reaching the floating timer.
			callPresenter.attachView(null);
		}
		MLog.r("dismissEnd(" + agoraDialog.getId() + ")");
		//小窗口主动关闭
		if (smallAgoraDialog != null && smallDialogView.isShowing()){
			hideSmallDialog();
			VideoCallManager.getInstance().handleDialog(smallAgoraDialog);
		}

		//余额提醒 关闭
		if (balanceDialog != null) {
            balanceDialog.dismiss();
        }


    }

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
	}

	/**
	 * Resets presenter call state before asking the engine to leave.
	 */
	public void leaveChannel() {
		MLog.r("leaveChannel");
		callPresenter.resetCall();
        AgoraEngineProxy.getInstance().leaveChannel();
    }


	public final boolean isVideoMuted() { return muteVideo; }


	public final void changeTopUI() {
		MLog.i("marek", "changeTopUI");
	}

	/**
	 * Audio calls and finished calls do nothing. With a presenter engine it only retries camera
	 * permissions when connected and unrestricted. Otherwise a return after more than 1500 ms in
	 * the background with the camera on switches the camera twice 100 ms apart, e.g. 3000 ms away
	 * triggers it and 1000 ms does not.
	 */
	public final void checkBackgroundSwitch() {
		if(agoraDialog != null && agoraDialog.isAudio()) {
			return;
		}
		if (finished) {
			return;
		}
		if (callPresenter.getEngine() != null) {
			if (!AppServices.getSessionHolder().isRestricted() && AgoraEngineProxy.getInstance().isConnected()) {
                callPresenter.getEngine().cameraReTryPermissions(true);
            }
			return;
		}
		 if(backgroundTime == 0 && RuntimeData.getInstance().isBack()) {
                backgroundTime = System.currentTimeMillis();
        }
		if (backgroundTime > 0 && !RuntimeData.getInstance().isBack()) {
			long time = System.currentTimeMillis() - backgroundTime;
			backgroundTime = 0;
                agoraDialog.setNarrowDialog(false);
				if (time > 1500 && !muteVideo && !AppServices.getSessionHolder().isRestricted() ) {
					MLog.d("bram","后台切换进来的 ");
					try {
						AgoraEngineProxy.getInstance().switchCamera();
						// The sleep blocks the calling thread for 100 ms between the two switches.
						Thread.sleep(100);
						AgoraEngineProxy.getInstance().switchCamera();
					}catch (Exception e){

					}
				}
			}

		// Reopening from the floating window sets the narrow flag; with the camera on and no
		// background period pending it is cleared and the camera switched once.
		if (!muteVideo && agoraDialog.isNarrowDialog() && backgroundTime == 0 && !AppServices.getSessionHolder().isRestricted()) {
				agoraDialog.setNarrowDialog(false);
				backgroundTime = 0;
				MLog.d("bram","小窗进来的 ");
				AgoraEngineProxy.getInstance().switchCamera();

		}
	}

	/**
	 * 初始化声网引擎
	 */
	public final void initAgoraEngine() {
		// Role is 1 for users who are not men and 0 for men; the encoder uses the presenter's
		// width, height and frame rate unless the session is blocked, and audio is enabled last.
		int role = !callPresenter.getUser().isMan() ? 1 : 0;
		AgoraEngineProxy.getInstance().initialize(RuntimeData.getInstance().getAppConfig().agoraId, role, this);
		AgoraEngineProxy.getInstance().setChannelProfile(1);
		if (!AppServices.getSessionHolder().isBlocked()) {
			AgoraEngineProxy.getInstance().setVideoEncoderConfig(callPresenter.getVideoWidth(), callPresenter.getVideoHeight(), callPresenter.getFrameRate());
		}
		setLocalVideoState(false, true);
	}

	/**
	 * A second incoming call while this one is accepted is hidden and reported as a non-local
	 * timeout; otherwise its caller side is computed and it is shown in the small panel.
	 */
	public void showSmallDialog(AgoraDialog videoCall){
        if (smallDialogView == null || videoCall == null){
            return;
        }

        if(this.agoraDialog != null && this.agoraDialog.isAccept()){
            smallDialogView.hide();
            callPresenter.timeoutCall(videoCall.getId(), false);
            return;
        }
		if (callPresenter.getUser() != null && videoCall.getSender() != null) {
			videoCall.setICall(videoCall.getSender().getId() == callPresenter.getUser().getId());
		}
        smallAgoraDialog = videoCall;
		smallDialogView.bind(videoCall);
	}

	public void hideSmallDialog(){
		MLog.d("kaito", "hideSmallDialog " + (smallDialogView == null));
		MLog.d("kaito","smallAgoraDialog "+ smallAgoraDialog);
		if (smallDialogView != null && smallAgoraDialog != null) {
			smallDialogView.hide();
		}
	}


	/**
	 * If ensureLoaded returns false, a progress view shows and the loaded callback retries this
	 * method with the same code, unless the dialog is destroyed or no plugin came back. A
	 * connected engine is reused with this listener, otherwise it is initialised, before the code
	 * is dispatched.
	 */
	public final void processPermissionsGranted(final int requestCode) {
		if (finished) {
			return;
		}
		// 插件未就绪时等待加载完成后重试
		if (!PluginLoader.getInstance().ensureLoaded(new RequestDataCallback<PluginB>() {
			@Override
			public void dataCallback(PluginB plugin) {
				if (VideoChatDialog.this.isDestroyed()) {
					return;
				}
				if (plugin != null) {
					processPermissionsGranted(requestCode);
				}
			}
		})) {
			showProgress();
			return;
		}
		hideProgress();
		if (AgoraEngineProxy.getInstance().isConnected()) {
			connected = true;
			MLog.i("marek", "permissonStrictCheck ivDialogClose");
			AgoraEngineProxy.getInstance().setListener(this);
		} else {
			initAgoraEngine();
		}
		synchronized (this) {
			// 123 sends accept; 124 reruns updateCallState unless closed; 122 previews and
			// accepts; 121 places the call only when it has no id yet, then previews; 125
			// previews; 126 accepts or starts the wait countdown depending on the action.
			if (requestCode == REQ_COAXIAL_CAPTURE) {
				callPresenter.onResponse(agoraDialog.getId(), "accept");
			} else if (requestCode == 124) {
				synchronized (agoraDialog) {
					if (!agoraDialog.isClose()) {
						updateCallState();
					}
				}
			} else if (requestCode == 122) {
				previewSelf();
				onCallAccepted();
			} else if (requestCode == 121) {
				if (TextUtils.isEmpty(agoraDialog.getId())) {
					callPresenter.call(agoraDialog);
				}
				previewSelf();
			} else if (requestCode == 125) {
				previewSelf();
			} else if (requestCode == 126) {
				if (agoraDialog.isAccept()) {
					previewSelf();
					onCallAccepted();
				} else {
					previewSelf();
					startWaitCountdown();
				}
			}
		}
	}


	// 切换大小窗视频
	public final void swapVideoViews() {
		this.localIsMe = !this.localIsMe;
		if(this.agoraDialog != null){
			this.agoraDialog.setLocalIsMe(localIsMe);
		}
		if (bigVideoContainer.getChildAt(2) != null) {
			bigVideoContainer.removeViewAt(2);
		}
		if (smallVideoContainer.getChildAt(2) != null) {
			smallVideoContainer.removeViewAt(2);
		}
		detachView(remoteTexture);
		detachView(localTexture);
		if (localIsMe) {
			if (remoteTexture != null){
				bigVideoContainer.addView(remoteTexture);
			}
			if (localTexture != null){
				smallVideoContainer.addView(localTexture);
			}
		} else {
			if (localTexture != null){
				bigVideoContainer.addView(localTexture);
			}
			if (remoteTexture != null){
				smallVideoContainer.addView(remoteTexture);
			}
		}
		refreshViews();
	}

	/**
	 * Any exception while removing is swallowed, so a failed detach leaves the view where it was.
	 */
	public final void detachView(View locationOrRemote) {
		if (locationOrRemote != null && locationOrRemote.getParent() != null){
			try{
				ViewGroup parent = (ViewGroup) locationOrRemote.getParent();
				parent.removeView(locationOrRemote);
			}catch (Exception e){

			}

		}
	}


	public final void refreshViews() {
		updateLocalViewState();
		refreshRemoteVideoState();
	}

	/**
	 * 创建视频远程显示界面View
	 */
	public final void ensureRemoteTexture() {
		if (remoteTexture == null){
			remoteTexture = RtcEngine.CreateTextureView(getContext());
		}
		if (remoteTexture != null){
			remoteTexture.setTag(Integer.valueOf(peerUser.getId()));
		}
	}

	/**
	 * Same placement as swapVideoViews but always at index 2 with match-parent params, using
	 * localIsMe without flipping it.
	 */
	public final void attachVideoViews() {
		if (bigVideoContainer.getChildAt(2) != null) {
			bigVideoContainer.removeViewAt(2);
		}
		if (smallVideoContainer.getChildAt(2) != null) {
			smallVideoContainer.removeViewAt(2);
		}
		detachView(remoteTexture);
		detachView(localTexture);
		if (localIsMe) {
			if (remoteTexture != null){
				bigVideoContainer.addView(remoteTexture, 2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			if (localTexture != null){
				smallVideoContainer.addView(localTexture, 2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		} else {
			if (localTexture != null){
				bigVideoContainer.addView(localTexture, 2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			}
			if (remoteTexture != null){
				smallVideoContainer.addView(remoteTexture, 2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			}
		}
	}

    /**
	 * 切换视频显示效果
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Taps on the small container do nothing while the call is ringing or missing; other
			// taps faster than ClickGuard allows only show a toast.
			int viewId = v.getId();
			if (smallVideoContainer != null && viewId == smallVideoContainer.getId() &&
					(agoraDialog == null || agoraDialog.isCall())) {
                return;
            }
			if (ClickGuard.isTooFast()) {
				showToast(R.string.operate_too_fast);
				return;
			}
			if (smallVideoContainer != null && viewId == smallVideoContainer.getId()) {
				swapVideoViews();
			} else if (cameraSettingView != null && viewId == cameraSettingView.getId()) {
				extraDialog = new BeautyOptionsDialog(activity);
				extraDialog.show();
			} else if ((cameraSettingView == null || viewId != cameraSettingView.getId())
					&& viewId == rootLayout.getId() && callPresenter.getElapsedSeconds() > 5
					&& (agoraDialog.getHeartbeat_challenge_info() == null || callPresenter.isClosing())) {
				setImmersionMode(!immersion);
			}
		}
	};

	/**
	 * 悬浮窗点击事件
	 * 关闭弹窗 or 显示通话页面
	 */
	public View.OnClickListener floatClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The close icon removes the floating window and ends the call as a reject or hang-up.
			if (id == R.id.iv_close) {
				MLog.r("小窗点击关闭通话");
				FloatWindowManager.remove("floatwindow_call_dialog_tag");
				hangUpOnReject(); //点击x 关闭通话
			} else {
				if (RuntimeData.getInstance().getCurrentActivity() == null){
					return;
				}
				Context context = RuntimeData.getInstance().getContext();
				if (context == null) {
					return;
				}
				// Brings the app to the front, then after 500 ms removes the audio window or
				// rebuilds the local texture in the small container at index 2, sets the narrow
				// flag and hands the dialog back to VideoCallManager to show again.
				BaseUtil.setTopApp(context, true);
				ExecutorFacade.getInstance().getMainExecutor().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (agoraDialog.isAudio()) {
							FloatWindowManager.remove("floatwindow_call_dialog_tag");
						} else {
							attachLocalViewTo(smallVideoContainer, 2);
						}
						agoraDialog.setNarrowDialog(true);
						VideoCallManager.getInstance().handleDialog(agoraDialog);
					}
				}, 500L);
			}
		}
	};

	/**
	 * Used while the video floating window shows: it only updates mute flags in fields and the
	 * dialog, touching no views, so the state is right when the dialog is shown again.
	 */
	public AgoraStatusListener agoraListener = new AgoraStatusListener() {
		@Override
		public void agoraStatus(final int status, final int uid, String reason) {
            switch (status) {
				case 5:
					MLog.r("对方设置静音");
					remoteMuteAudio = true;
					agoraDialog.setRemoteMuteAudio(remoteMuteAudio);
					break;
				case 6:
					MLog.r("对方取消静音");
					remoteMuteAudio = false;
					agoraDialog.setRemoteMuteAudio(remoteMuteAudio);
					break;
				case 22:
					MLog.r("对方关闭摄像头");
					if (!agoraDialog.isAudio()) {
						remoteMuteVideo = true;
						agoraDialog.setRemoteMuteVideo(remoteMuteVideo);
					}
					break;
				case 23:
					MLog.r("对方打开摄像头");
					if (!agoraDialog.isAudio()) {
						remoteMuteVideo = false;
						agoraDialog.setRemoteMuteVideo(remoteMuteVideo);
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void agoraStatus(int status, int uid, String reason, ValueHolder holder) {
			AgoraNotifier.notifyStatus(this, status, uid, reason, holder);
		}
	};


	/**
	 * One-shot flag so showCount switches immersion on only once per dialog.
	 */
	public boolean heartbeatTriggered = false;

	public ConnectInfoView.ConnectInfoListener connectInfoListener = new ConnectInfoView.ConnectInfoListener() {
		@Override
		public void onCollapse() {
			videoFunctionView.setDialogNarrowVisible(false);
		}

		@Override
		public void onChangeTopic() {
			MLog.r("点了更换话题");
			callPresenter.fetchTopic();
        }

		@Override
		public void onHeartbeatEnd() {
			// Marks the presenter closing, which allows immersion in showCount and the root click,
			// shows the pay tip and warning from the challenge info, and then clears that info.
			MLog.r("tovi", "通话心动模式结束，开始正常计时收费，并且更新页面提示语");
			callPresenter.markClosing();
			videoFunctionView.setDialogNarrowVisible(true);
			topInfoView.showPayTip(agoraDialog.getHeartbeat_challenge_info());
			connectInfoView.showWarning(agoraDialog.getHeartbeat_challenge_info());
			agoraDialog.setHeartbeat_challenge_info(null);
		}
	};

	public TopInfoView.CloseListener topInfoListener = new TopInfoView.CloseListener() {
		@Override
		public void onClose() {
			MLog.r("点了关闭按钮");
			// A close guide is shown only when the dialog asks for one and the activity is usable;
			// confirming ends the call, cancelling keeps it.
			if (agoraDialog != null && agoraDialog.isClose_need_guide() && Util.isActivityUseable(activity)) {
				confirmDialog = new WebPresenter(activity, agoraDialog.getClose_guide_content(), "", new WebPresenter.ConfirmListener() {
					@Override
					public void onCancel(String t) {
						MLog.r("取消了关闭弹窗");
					}

					@Override
					public void onConfirm(String t, String str2) {
						MLog.r("确认了关闭弹窗");
						dismissByCallback();
					}

					@Override
					public void onNeutral(String t) {
						ConfirmListenerDefaults.onNeutral(this, t);
					}
				});
				confirmDialog.show();
			} else {
				MLog.r("没有弹窗直接关闭");
				dismissByCallback();
			}
		}
	};

	public VideoFunctionView.VideoFunctionListener videoFunctionListener = new VideoFunctionView.VideoFunctionListener() {
		@Override
		public void onNarrow() {
			showFloatWindow(); //悬浮窗显示
		}

		@Override
		public void onMuteVideo() {
			toggleMuteVideo(); //切换视频开关
		}

		@Override
		public void onSwitchCamera() {
			MLog.i("VideoChatDialog", "agoraCamera "+beautyProcessor);
			// The controller is fetched lazily because the camera can be switched before
			// initFaceProcessor has run.
			if (beautyProcessor == null){
				beautyProcessor = CameraController.getInstance(null);
			}
			if (beautyProcessor != null){
				beautyProcessor.switchCamera();
			}
		}

		@Override
		public void onMuteAudio() {
			muteAudio = !muteAudio;
			applyMuteAudio();
			showToast(muteAudio ? "麦克风已静音" : "麦克风取消静音");
		}

		@Override
		public void onSpeakerToggle() {
			speakerOpen = !speakerOpen;
			applySpeakerSetting();
            showToast(speakerOpen ? "开启免提" : "关闭免提");
        }

		@Override
		public void onGiftSend() {
			// Hiding before showing reopens the panel even when it is already open.
			giftView.hideGiftPanel();
			giftView.showGiftPanel();
		}
	};

	public CallAnswerView.CallAnswerListener callAnswerListener = new CallAnswerView.CallAnswerListener() {
		@Override
		public void onAccept() {
			MLog.r("点了接听按钮");
			// With a positive diamond amount the accept waits for the permission grant under code
			// 123; otherwise accept is sent at once with no permission request.
			UserItem item = callPresenter.getUser().getDiamond_info();
			boolean hasBalance = false;
			if(item != null){
				MLog.i("diamond", item.toString());
				hasBalance = item.getAmount() > 0;
			}

			if(hasBalance){
				requestPermissions(REQ_COAXIAL_CAPTURE);
			}else{
				callPresenter.onResponse(agoraDialog.getId(), "accept");
			}
		}

		@Override
		public void onReject() {
			if (callPresenter.getUser().getId() == agoraDialog.getSender().getId()) {
				MLog.r("自己挂机了");
			} else {
				MLog.r("点了拒接按钮");
			}

			hangUpOnReject();
		}
	};

	public SmallDialogView.ActionListener smallDialogListener = new SmallDialogView.ActionListener() {
		@Override
		public void onAction(AgoraDialog videoCall, String action) {
			MLog.r("点了小窗关闭 " + action);
			// An empty action is treated as "timeout"; "timeout" and "close" close the second
			// call, "reject" goes to the small-dialog response, and any other action is ignored.
			if(TextUtils.isEmpty(action)){
				action = "timeout";
			}
			if (TextUtils.equals(action, "timeout") || TextUtils.equals(action, "close")) {
				callPresenter.closeCall(videoCall.getId(), action);
			} else if(TextUtils.equals(action, "reject")){
				callPresenter.handleSmallDialogResponse(videoCall.getId(), action);
			}
		}

		@Override
		public void onAnswer(AgoraDialog videoCall) {
			MLog.r("点了小窗接听按钮关闭");
			// Answering the second call first ends this one, then queues the other as pending with
			// "accept".
			hangUpOnReject();
			callPresenter.setPendingDialog(videoCall, "accept");
		}
	};

	public GiftView.GiftCallback giftViewListener = new GiftView.GiftCallback() {
		@Override
		public void onGiftSent(Gift gift) {
			// A sent gift closes the panel and plays the combo animation toward the peer.
			giftView.closeGiftPanel();
			giftComboView.showCombo(gift, null, null, peerUser);
		}

		@Override
		public void onPanelDismiss() {
			GiftCallbackDefaults.onPanelDismiss(this);
		}

		@Override
		public void onGiftSelected(Gift gift, String s) {
			GiftCallbackDefaults.onGiftSelected(this, gift, s);
		}

		@Override
		public void onPanelShow() {
			GiftCallbackDefaults.onPanelShow(this);
		}

		@Override
		public void onRechargeClick() {
			GiftCallbackDefaults.onRechargeClick(this);
		}
	};

    /**
     * Uses the looper of the thread that constructs the dialog; both countdowns stop once the
     * engine reports connected.
     */
    public Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001: {
					if (AgoraEngineProxy.getInstance().isConnected()){
						break;
					}
					// E.g. timeout 3: the first tick shows 2, the second shows 1, the third equals
					// the timeout, reports a local timeout, sets hungUp and hangs up.
					timeCount++;
					MLog.d("kaito", " timeCount  " + timeCount + " getTimeout  "+ agoraDialog.getTimeout());
					if (timeCount != agoraDialog.getTimeout() && agoraDialog.getTimeout() != 0) {
						timeoutText.setText(getContext().getString(R.string.call_dialog_timeout_cal, "" + (agoraDialog.getTimeout() - timeCount)));
						timerHandler.sendEmptyMessageDelayed(1001, 1000);
					} else {
						MLog.r("本地 call timeout:" + agoraDialog.getId());
						callPresenter.timeoutCall(agoraDialog.getId(), true);
						hungUp = true;
						hangUp();
					}
					break;
				}
				case 1002: { // 连接时候等待对方接听的时间
					if (AgoraEngineProxy.getInstance().isConnected()) {
						break;
					}
					// E.g. waitTime 3 shows 3, 2 and 1, then the zero tick clears the dialog's
					// wait time and rebinds the view; the decrement after it leaves -1 with
					// nothing rescheduled.
					if (waitTime == 0) {
						agoraDialog.setConnect_wait_time(0);
						MLog.r(" 连接等待倒计时 完毕 开始通话 timeCount " + waitTime);
						timerHandler.removeMessages(1002);
						connectInfoView.setAgoraDialog(agoraDialog);
					} else {
						MLog.r(" 连接等待 开始 倒计时 timeCount " + waitTime);
						connectInfoView.setWaitTime(waitTime);
						timerHandler.sendEmptyMessageDelayed(1002, 1000);
					}
					waitTime--;
					break;
				}
			}

        }
    };

	/**
	 * Starts only for a waiting call with a positive wait time; the first tick arrives after one
	 * second, otherwise waitTime stays 0 and nothing is scheduled.
	 */
	public void startWaitCountdown() {
		waitTime = 0;
		if (agoraDialog.isWait() && (agoraDialog.getConnect_wait_time() > 0)) {
            waitTime = agoraDialog.getConnect_wait_time();
            timerHandler.sendEmptyMessageDelayed(1002, 1000);
        }
		MLog.r("收到 通话 action == wait  ： " + agoraDialog.getAction());
	}

}
