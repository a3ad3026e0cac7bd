/*
 * Keeps a single call-window coordinator that decides whether a call dialog from the server opens,
 * updates or closes the on-screen VideoChatDialog. Outgoing calls start in sendCallRequest, which
 * asks the server and then passes the dialog to a scene-specific sink or to processDialog with
 * isCall true. Incoming dialogs arrive through dialogListener, are delayed 500 ms, and go through
 * handleDialog into processDialog with isCall false. Those paths share currentDialog, chatDialog
 * and gettingDialog. The dismiss and callback listeners reset that state, or reopen the window
 * after an activity change.
 */
package app.videocall;

import floating.FloatWindowManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.api2.AppServices;
import app.api2.CallDialogApi;
import app.executor.ExecutorFacade;
import app.user.form.UserDetail;
import app.presenter.ImageLoader;
import app.calldialog.presenter.CallDialogPresenter;

import com.app.activity.CoreActivity;
import com.app.activity.SimpleCoreActivity;
import com.app.calldialog.R;
import com.app.calldialog.dialog.VideoChatDialog;
import com.app.dialog.TipDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.SoundManager;
import com.app.util.Util;

import report.AgoraDialogCallback;

import video.agora.AgoraEngineProxy;

import java.util.concurrent.locks.ReentrantLock;

public class VideoCallManager {
	
	/**
	 * Created lazily by getInstance; the first creation also registers dialogListener with
	 * WebWidgetView.
	 */
	public static VideoCallManager instance;
	/**
	 * When set, processDialog hands every non-null dialog to this callback and shows no window
	 * itself.
	 */
	public AgoraDialogCallback callListener;
	public AgoraDialog currentDialog;
	public VideoChatDialog chatDialog;
	/**
	 * Set while an outgoing request is pending; processDialog uses it to drop incoming call and
	 * accept dialogs, and isCallActive reports it as activity.
	 */
	public boolean gettingDialog = false;
	/**
	 * Held inside processDialog around the window decision, in addition to the method's own
	 * synchronization.
	 */
	public ReentrantLock dialogLock = new ReentrantLock();
	public CallDialogApi service;

	/**
	 * Receives outgoing-call dialogs when the engine scene is 2.
	 */
	public DialogSink dispatcher;
	public DialogForwarder forwarder;
	public DialogRelay relay;


	public void setForwarder(DialogForwarder forwarder) {
		this.forwarder = forwarder;
	}

	/**
	 * Receives outgoing-call dialogs in scene 3, and takes priority over relay when both are set.
	 */
	public interface DialogForwarder {
		void onDialogForwarded(AgoraDialog dialog);
	}

	/**
	 * Receives scene-3 dialogs only when no forwarder is set.
	 */
	public interface DialogRelay {
		void onDialogRelayed(AgoraDialog dialog);
	}

	public void setRelay(DialogRelay relay) {
		this.relay = relay;
	}

	/**
	 * Target for outgoing dialogs when the engine scene is 2.
	 */
	public interface DialogSink {
		void onDialogReceived(AgoraDialog dialog);
	}


	public VideoCallManager() {
		new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
				if (activity == null) {
					return;
				}
				Context context = RuntimeData.getInstance().getContext();
				if (context == null) {
					return;
				}
				BaseUtil.setTopApp(context, true);
				ExecutorFacade.getInstance().getMainExecutor().postDelayed(new Runnable() {
					@Override
					public void run() {
						FloatWindowManager.remove("floatwindow_call_dialog_tag");
						currentDialog.setNarrowDialog(true);
						handleDialog(currentDialog);
					}
				}, 500l);
			}
		};
		new ImageLoader(-1);
		// dialogListener is a field initializer, so it is already assigned when it is registered
		// here.
		this.service = AppServices.getVoiceApi();
		WebWidgetView.getInstance().addDialogListener(dialogListener);
	}
	public static VideoCallManager getInstance() {
		if (instance == null) {
			instance = new VideoCallManager();
		}
		return instance;
	}


	public void setCallListener(AgoraDialogCallback l) {
		callListener = l;
	}


	/**
	 * Returns the gift container only while the call window is visible, and null otherwise.
	 */
	public RelativeLayout getDialogLayout() {
		if (chatDialog != null && chatDialog.isShowing())
			return chatDialog.getGiftContainer();
		else return null;
	}


	public AgoraDialog peekCurrentDialog() {
		return currentDialog;
	}


	public VideoChatDialog peekChatDialog() {
		return chatDialog;
	}


	/**
	 * Always shows a toast with the default message for the busy reason found; scenes listed in
	 * states are not counted as busy.
	 */
	public boolean isBusy(int... states) {
		return isBusyState(-1, true, states);
	}


	public boolean checkBusyAndToast() {
		return isBusyWithToast(true);
	}


	/**
	 * Uses resId -1, so the toast text comes from the detected busy reason.
	 */
	public boolean isBusyWithToast(boolean checkAgora){
		return isCallBusy(checkAgora, -1);
	}


	/**
	 * Does nothing unless the top activity is a CoreActivity.
	 */
	public final void showToast4(int resId) {
		AppCompatActivity topActivity = RuntimeData.getInstance().getCurrentActivity();
		if (topActivity != null && topActivity instanceof CoreActivity) {
			CoreActivity core = (CoreActivity) topActivity;
			core.showToast(resId);
		}
	}


	/**
	 * Hangs up only when the window holds a call-type dialog and the camera is not in use yet.
	 */
	public void hangUpRingingCall() {
		VideoChatDialog dialog = getInstance().peekChatDialog();
		if (dialog != null && dialog.agoraDialog.isCall() && !AgoraEngineProxy.getInstance().isCameraUsed()) {
			getInstance().peekChatDialog().hangUp();
		}
	}


	/**
	 * The dialog is built before the busy check, so a busy engine just shows a toast and sends no
	 * request.
	 */
	public synchronized void sendCallRequest(@NonNull UserDetail userDetail) {
		final AgoraDialog agoraDialog = new AgoraDialog();
		agoraDialog.setAction("call");
		agoraDialog.setFr("single");
		agoraDialog.setCall_from(userDetail.getRemark());
		agoraDialog.setType(userDetail.getName());
		agoraDialog.setChildType(userDetail.getTitle());
		agoraDialog.setSender(BaseRuntimeData.getInstance().getUser());
		agoraDialog.setReceiver(userDetail.getUser());
		if (AgoraEngineProxy.getInstance().isInCall() || AgoraEngineProxy.getInstance().isInLiveRoom() || AgoraEngineProxy.getInstance().isInLantaRen()) {
			checkBusyAndToast();
			return;
		}
		AppCompatActivity topActivity = RuntimeData.getInstance().getCurrentActivity();

		// The request is sent only from a SimpleCoreActivity; otherwise nothing happens and
		// gettingDialog stays unchanged.
		if (topActivity instanceof SimpleCoreActivity) {
			gettingDialog = true;
			final SimpleCoreActivity simpleActivity = (SimpleCoreActivity) topActivity;
			AppServices.getVoiceApi().sendCallContext(userDetail, new RequestDataCallback<BaseProtocol>() {
				@Override
				public void dataCallback(BaseProtocol object) {

					if (object == null) {
						simpleActivity.showToast(R.string.get_voice_dialog_fail);
					}
					else {
						// A tip-popup error still lets the user go on: confirming runs the same
						// scene routing as a successful reply.
						if (object.isTipPopupError()) {
							Dialog dialog = new TipDialog(simpleActivity, object.getError_reason(), "", new TipDialog.Listener() {
								@Override
								public void onConfirm(String uid, String age) {
									if (AgoraEngineProxy.getInstance().getScene() == 3 && forwarder != null) {
										forwarder.onDialogForwarded(agoraDialog);
									}
									else if(AgoraEngineProxy.getInstance().getScene() == 3 && relay != null){
										relay.onDialogRelayed(agoraDialog);
									}else if (AgoraEngineProxy.getInstance().getScene() == 2 && dispatcher != null) {
										dispatcher.onDialogReceived(agoraDialog);
									} else {
										VideoCallManager.getInstance().processDialog(agoraDialog, true);
										}
									}

								@Override
								public void onCancel(String uid) {
								}
							});
							try {
								dialog.show();
							} catch (Exception e) {
							}
						} else if (object.isErrorNone()) {

							// Scene 3 tries forwarder, then relay; scene 2 tries dispatcher; any
							// other case opens the window locally as an outgoing call.
							if (AgoraEngineProxy.getInstance().getScene() == 3 && forwarder != null) {
								forwarder.onDialogForwarded(agoraDialog);
							}
							else if(AgoraEngineProxy.getInstance().getScene() == 3 && relay != null){
								relay.onDialogRelayed(agoraDialog);
							}
							else if (AgoraEngineProxy.getInstance().getScene() == 2 && dispatcher != null) {
								dispatcher.onDialogReceived(agoraDialog);
							} else {
								VideoCallManager.getInstance().processDialog(agoraDialog, true);
							}



						} else {
							simpleActivity.showToast(object.getError_reason());
						}
					}

					// Kept only while the outgoing call window opened here is still current, and
					// cleared for any other response, so a failed request never leaves calls blocked.
					if (currentDialog != agoraDialog) {
						gettingDialog = false;
					}


				}
			});
		}
	}




	/**
	 * The toast uses resId when it is positive, otherwise the reason found, and appears only when
	 * checkAgora is true. If the camera's scene matches one of the given scenes, the method
	 * returns false at once with no toast, even when a call window is showing. For example, camera
	 * in use in scene 2 with scene={2} returns false.
	 */
	public boolean isBusyState(int resId, boolean checkAgora, int... scene) {
		boolean result = false;
		int toastResId = 0;
		if (SoundManager.getInstance().isCallLevel()) {
			if (chatDialog != null && chatDialog.isShowing()) {
				toastResId = R.string.video_chat_in_dialoging;
				result = true;
				MLog.i("cameraused", "通话界面显示中");
			}
		}
		// Scene 1, and any unknown scene, map to the in-call message; scene 2 maps to the live
		// room message and scene 3 to the voice room message.
		if (AgoraEngineProxy.getInstance().isCameraUsed()) {
			int sence = AgoraEngineProxy.getInstance().getScene();
			if (sence == 1) {
				toastResId = R.string.video_chat_in_dialoging;
			} else if (sence == 2) {
				toastResId = R.string.is_living_room;
			} else if (sence == 3) {
				toastResId = R.string.voice_room_in_please_wait;
			} else {
				MLog.i("cameraIsUsed sence " + sence);
				toastResId = R.string.video_chat_in_dialoging;
			}
			result = true;
			if (scene != null) {
				for (int i = 0; i < scene.length; i++) {
					if (sence == scene[i]) {
						return false;
					}
				}
			}

		}
		if (resId > 0) {
			toastResId = resId;
		}

		if (toastResId > 0 && checkAgora) {
			showToast4(toastResId);
		}
		return result;
	}


	/**
	 * Same checks as isBusyState but with no exempt scenes, so a used camera always counts as
	 * busy.
	 */
	public boolean isCallBusy(boolean checkAgora, int resId) {
		boolean result = false;
		int toastResId = 0;
		if (SoundManager.getInstance().isCallLevel()) {
			if (chatDialog != null && chatDialog.isShowing()) {
				toastResId = R.string.video_chat_in_dialoging;
				result = true;
				MLog.i("cameraused", "通话界面显示中");
			}
		}

		if (AgoraEngineProxy.getInstance().isCameraUsed()) {
			int sence = AgoraEngineProxy.getInstance().getScene();
			if (sence == 1) {
				toastResId = R.string.video_chat_in_dialoging;
			} else if (sence == 2) {
				toastResId = R.string.is_living_room;
			} else if (sence == 3) {
				toastResId = R.string.voice_room_in_please_wait;
			} else {
				toastResId = R.string.video_chat_in_dialoging;
			}
			MLog.i("cameraused", "sence " + sence);
			result = true;
		}
		if (resId > 0) {
			toastResId = resId;
		}
		if (toastResId > 0 && checkAgora) {
			showToast4(toastResId);
		}
		return result;
	}




	/**
	 * Counts an unfinished window, a used camera, or a pending outgoing request as an active call.
	 */
	public boolean isCallActive() {
		return (chatDialog != null && !chatDialog.dismissed) || AgoraEngineProxy.getInstance().isCameraUsed() || gettingDialog;
	}



	/**
	 * channel_id becomes the dialog type and call_from its call_from value by way of
	 * sendCallRequest.
	 */
	public synchronized void startCall(User user, String channel_id, String call_from) {
		UserDetail detail = new UserDetail();
		detail.setUser(user);
		detail.setName(channel_id);
		detail.setRemark(call_from);
		sendCallRequest(detail);
	}


	/**
	 * True when the call goes on with the camera in use but its window is hidden.
	 */
	public boolean isMinimizedCall() {
		return chatDialog != null && !chatDialog.isShowing() && AgoraEngineProxy.getInstance().isCameraUsed();
	}


	/**
	 * isCall marks the dialog as one this client started.
	 */
	public synchronized void processDialog(AgoraDialog voiceCall, boolean isCall) {
		if (voiceCall == null) {
			MLog.d("ansen", "voiceCall==null");
			return;
		}
		if (callListener != null) {
			callListener.onResult(voiceCall);
			return;
		}
		MLog.d("shizhe", voiceCall.toString());
		voiceCall.setICall(isCall);
		// While an outgoing request is pending, incoming call and accept dialogs are dropped. The
		// exception is a fast-match accept whose id matches currentDialog, which continues.
		if (!isCall && gettingDialog) {
			if (voiceCall.isCall() || voiceCall.isAccept()) {
				MLog.r("dialog 正在呼叫别人" + voiceCall.getAction());

				if (voiceCall.isSpeedingFast() && voiceCall.isAccept()) {
					if (currentDialog != null && TextUtils.equals(currentDialog.getId(), voiceCall.getId())) {
						MLog.r("dialog 速配" + voiceCall.getAction());
					} else {
						return;
					}
				} else {
					return;
				}

			}
		}

		CallDialogPresenter callPresenter = VideoChatDialog.callPresenter;
		// A dialog whose id the presenter reports as the last one closed is timed out instead of
		// shown, and a visible window is told of the manual close.
		if (callPresenter != null && !TextUtils.isEmpty(voiceCall.getId()) && VideoChatDialog.callPresenter.isLastCloseCallId(voiceCall.getId()) && isCall == false) {
			MLog.r("dialog already close:" + voiceCall.getId());
			VideoChatDialog.callPresenter.timeoutCall(voiceCall.getId(), false);
			if (chatDialog != null && chatDialog.isShowing()) {
				chatDialog.onManualCloseChanged(voiceCall);
			}
			return;
		}
		AppCompatActivity topActivity = RuntimeData.getInstance().getCurrentActivity();
		if (topActivity == null) {
			MLog.i("dialog activity==null");
			return;
		}

		if (voiceCall.isBelongToMe()) {
			if (!AgoraEngineProxy.getInstance().isCameraUsed()) {
				// The camera-open preference is stored per user id, and it only applies when the
				// camera is not already in use.
				boolean openCamara = SPManager.getInstance().
						getBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_camera", false);
				voiceCall.setMuteVideo(!openCamara);
			}

			if (voiceCall.isAccept()) {
				// An accept for a different id while the current dialog is an outgoing call closes
				// the current window.
				if (currentDialog != null && currentDialog.isCall() && !TextUtils.equals(voiceCall.getId(), currentDialog.getId())) {
					if (chatDialog != null) {
						MLog.r("ws推送关闭对话框");
						chatDialog.close();
					}
				}
			}
		} else {
			// A dialog not addressed to this user ends the window only when it has the current
			// dialog's id.
			if (chatDialog != null && currentDialog != null && TextUtils.equals(voiceCall.getId(), currentDialog.getId())) {
				if (!TextUtils.isEmpty(voiceCall.getBody())) {
					AppServices.getSessionHolder().showToast(voiceCall.getBody());
				}
				MLog.r("这个通话不属于你 " + voiceCall.getId());
				chatDialog.hangUp();
				return;
			} else {
				MLog.r("界面没有主动挂掉这个通话不属于你 " + voiceCall.getId());
			}
		}

		// Every return inside this block still releases the lock through finally.
		try {
			dialogLock.lock();

			// 如果有呼叫正在显示中....
			if (chatDialog != null && chatDialog.isShowing()) {
				MLog.r("ansen", "dialog action:" + voiceCall.getId() + " " + voiceCall.getAction());
				// A dialog with the same id replaces currentDialog and updates the visible window
				// in place. A different one becomes a small overlay when the window is immersive
				// and small_info status is 1. Otherwise it is queued as pending, unless the camera
				// is busy, in which case it is dropped.
				if (currentDialog != null && TextUtils.equals(currentDialog.getId(), voiceCall.getId())) {
					currentDialog = voiceCall;
					chatDialog.onDialogUpdated(voiceCall);
					return;
				} else if (chatDialog != null && chatDialog.immersion && voiceCall.getSmall_info() != null && voiceCall.getSmall_info().getStatus() == 1) {
					chatDialog.showSmallDialog(voiceCall);
					return;
				} else {
					if (!AgoraEngineProxy.getInstance().isCameraUsed()) {
						WebWidgetView.getInstance().addPending(voiceCall);
					}
					return;
				}
			}

			// 关闭或者异常终止的,不重新激活界面

			if (voiceCall.isClose() || voiceCall.isCancel() || voiceCall.isTimeout() || voiceCall.isReject()) {
				if (currentDialog != null && TextUtils.equals(currentDialog.getId(), voiceCall.getId())) {
					MLog.r("ansen", "dialog:" + voiceCall.getId() + " action:" + voiceCall.getAction());
					if (chatDialog != null) {
						chatDialog.close();
						currentDialog = null;
					}
					FloatWindowManager.remove("floatwindow_call_dialog_tag");
					if(topActivity instanceof  SimpleCoreActivity){
						((SimpleCoreActivity) topActivity).showToast(voiceCall.getBody());
					}
				}
				return;
			}

			String clientVersion = "ASID:" + RuntimeData.getInstance().getAppSessionId()

					+ " AppVer:" + Util.getVersionName(topActivity)

					+ " agoraVer:" + AgoraEngineProxy.getInstance().getVersion();

			MLog.r(clientVersion);

			MLog.r("dialog:" + voiceCall.getId() + " back:" + RuntimeData.getInstance().getBack());

			if (!Util.isActivityUseable(topActivity)) {
				MLog.r("ansen", "dialog:" + voiceCall.getId() + " activity unable  return ");
				return;
			}
			// currentDialog is set before the window is created, so callbacks fired during show
			// see the new dialog.
			this.currentDialog = voiceCall;
			chatDialog = null;
			chatDialog = new VideoChatDialog(topActivity, voiceCall, chatDialogListener);
			chatDialog.setOnDismissListener(dismissListener);
			try {
				chatDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
				MLog.r("VideoChatDialog.showErr " + voiceCall.getId() + "_" + e.getMessage());
				// A failed show closes the half-built window so that its close callback clears the
				// shared state.
				chatDialog.close();
			}
		} finally {
			dialogLock.unlock();
		}
	}




	public DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialogInterface) {

			// Cleanup is skipped while the camera is in use, because the call goes on behind the
			// hidden window.
			if (chatDialog == null) {
				return;
			}
			if (!AgoraEngineProxy.getInstance().isCameraUsed()) {
				if (chatDialog.finished) {
					WebWidgetView.getInstance().removePending(currentDialog);
					currentDialog = null;
				} else {
					// An unfinished outgoing call is watched for 5 s in 100 ms ticks. If the top
					// activity changes away from the window's activity, the window is reopened on
					// the new one. At the end it is reopened, or closed if no usable activity
					// remains.
					if(currentDialog != null && currentDialog.isCall()) {
						new CountDownTimer(5000, 100) {
							@Override
							public void onTick(long l) {
								AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
								if (activity == null || chatDialog == null) {
									cancel();
								}
								if (chatDialog != null && activity != chatDialog.activity) {
									cancel();
									handleDialog(currentDialog);
								}
							}

							@Override
							public void onFinish() {
								Activity activity = RuntimeData.getInstance().getCurrentActivity();
								if (activity == null || activity.isFinishing()) {
									if (chatDialog != null)
										chatDialog.close();
								} else {
									handleDialog(currentDialog);
								}
							}
						}.start();
					}
					WebWidgetView.getInstance().removePending(currentDialog);
				}
			}
			AppServices.getSessionHolder().onCallDialogDismissed();
		}
	};



	/**
	 * close clears both currentDialog and gettingDialog, so new incoming dialogs are accepted
	 * again.
	 */
	public VideoChatDialog.CallStateCallback chatDialogListener = new VideoChatDialog.CallStateCallback() {
		@Override
		public void close() {
			FloatWindowManager.remove("floatwindow_call_dialog_tag");
			currentDialog = null;
			gettingDialog = false;
			MLog.d("shizhe", "close isGettingDialog");
		}

		@Override
		public void showLike(AgoraDialog dialog) {
			// A locally built outgoing dialog has no id yet, so it is replaced by the dialog the
			// window reports, which gives later id comparisons something to match.
			if (currentDialog != null && TextUtils.isEmpty(currentDialog.getId())) {
				currentDialog = dialog;
			}
			gettingDialog = false;
		}

		// Only the window reference is dropped here; currentDialog is cleared by close.
		@Override
		public void onCallEnded() {
			chatDialog = null;
		}
	};

	public WebWidgetView.DialogListener dialogListener = new WebWidgetView.DialogListener() {
		@Override
		public void onDialogReceived(final AgoraDialog dialog) {
			// Incoming dialogs are handled on the main executor after 500 ms.
			ExecutorFacade.getInstance().getMainExecutor().postDelayed(new Runnable() {
				@Override
				public void run() {
					handleDialog(dialog);
				}
			}, 500l);
		}
	};

	/**
	 * Treats the dialog as incoming, so it passes through the pending-request and already-closed
	 * filters.
	 */
	public synchronized void handleDialog(final AgoraDialog dialog){
		processDialog(dialog, false);
	}

	/** Shows the window of the call going on again when it was closed, unless the call floats. */
	public void restoreDialog() {
		// The window must still exist and be unfinished, so a call that has ended is not reopened.
		if (chatDialog != null && !chatDialog.finished && !chatDialog.isShowing() && currentDialog != null
				&& FloatWindowManager.get("floatwindow_call_dialog_tag") == null) {
			handleDialog(currentDialog);
		}
	}


}
