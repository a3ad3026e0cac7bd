/*
 * Runs an in-app update: it downloads the APK through DownloadQueue, prompts the user, shows
 * download progress and opens the installer. startUpdate downloads first and, on success, shows
 * the prompt on the main executor; startPrompt shows the prompt straight away. Choosing update
 * calls showDownloadDialog, which reuses or enqueues a DownloadTask and registers with EventBus.
 * onEventMainThread turns task events into MessageCenter messages addressed to this instance, and
 * handleMessage applies them to the views. The dialog, view fields, downloadTask and updateInfo
 * are shared by these steps, and releaseResources clears them.
 */
package app.update;

import report.client.MessageCenter;
import report.client.MessageHandler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.api2.ApiProvider;
import app.api2.AppHost;
import download.DownloadQueue;
import download.DownloadTask;
import app.executor.ExecutorFacade;
import app.ui.DialogListener;

import com.app.core.R;
import com.app.dialog.BaseDialog;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UpdateP;
import com.app.util.MLog;
import com.app.util.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UpdateDialog implements MessageHandler {
	/**
	 * Each instance takes three fresh ids, so handleMessage reacts only to messages this instance
	 * sent.
	 */
	public int msgFail = MessageCenter.getInstance().nextId();
	public int msgSuccess = MessageCenter.getInstance().nextId();
	public int msgProgress = MessageCenter.getInstance().nextId();
	public DownloadTask downloadTask;
	public TextView timeText;
	public TextView speedText;
	public Dialog dialog;
	public ProgressBar progressBar;
	public Button installButton;
	public TextView titleText;
	public UpdateP updateInfo;
	
	@Override
	public void handleMessage(int msg, Object data) {
        // Dismissing a showing dialog unregisters through its dismiss listener; a hidden dialog
        // never fires that listener, so it is unregistered directly.
        if (msg == msgFail) {
        	if (dialog != null) {
        		if (dialog.isShowing()) {
        			dialog.dismiss();
        		} else {
        			EventBus.getDefault().unregister(this);
        		}
        		Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.update_fail), Toast.LENGTH_LONG).show();
        	}
        	releaseResources();
        } else if (msg == msgSuccess) {
        	MLog.i("update", "downSuccessWhat:"+msgSuccess);
        	// For a non-forced update that was not started manually, the download dialog was never
        	// shown, so it appears only once the file is ready.
        	if(updateInfo.force_update == 0) {
        		//非强制升级时加弹窗提示
        		dialog.show();
			}
        	installButton.setVisibility(View.VISIBLE);
        	progressBar.setVisibility(View.GONE);
        	timeText.setVisibility(View.GONE);
        	speedText.setVisibility(View.GONE);
        	// The task title is overwritten with "100%", and that text fills the success string's
        	// placeholder.
        	downloadTask.setTitle("100%");
        	String formatTitle = String.format(dialog.getContext().getString(R.string.update_down_success), downloadTask.getTitle());
        	titleText.setText(formatTitle);
        } else if (msg == msgProgress) {
        	MLog.i("update", "progress");
        	// The percent is 0–100, matching the bar's max of 100 set in showDownloadDialog.
        	progressBar.setProgress(downloadTask.getPercent());
        	timeText.setText(downloadTask.getRemainingTimeText());
        	speedText.setText(downloadTask.getSpeedText());
        	if (titleText != null) {
        		titleText.setText(String.format(RuntimeData.getInstance().getContext().getResources().
                   		 getString(R.string.update_title_down), downloadTask.getPercent() + "%"));
        	}
        }
	}
	//释放资源
	public final void releaseResources() {
		// Once downloadTask is null, onEventMainThread ignores every non-null task event for this
		// instance.
		this.downloadTask = null;
		this.timeText = null;
		this.speedText = null;
		this.titleText = null;
		this.progressBar = null;
		this.installButton = null;
		this.dialog = null;
		this.updateInfo = null;
	}

	/**
	 * 下载apk管理
	 * @param host 网络层
	 * @param info 版本更新bean
	 */
	public static void startUpdate(AppHost host, UpdateP info) {
		new UpdateDialog().requestDownload(host, info);
	}

	/**
	 * 下载，下载完成后进行提示
	 */
	public void requestDownload(final AppHost host, final UpdateP info) {
		// When DownloadQueue.findTask returns a matching task, that task is reused instead of
		// enqueuing a second one.
		DownloadTask task = DownloadTask.create();
		task.withUrl(info.file_url);
		task.withExpectedMd5(info.md5);
		task.setTotalSize(info.bytes);

		// 任务队列是否包含此任务
		DownloadTask existing = DownloadQueue.getInstance().findTask(task);
		if (existing != null) {
			task = existing;

		} else {
			task.enqueue(true);
		}

		task.setCallback(new RequestDataCallback<DownloadTask>() {

			@Override
			public void dataCallback(DownloadTask result) {
				// Only a successful result opens the prompt; it is posted to the main executor so
				// the dialog is built on the UI thread.
				if (result == null) {
					return;
				}

				if (result.isSuccess()) {
					ExecutorFacade.getInstance().getMainExecutor().execute(new Runnable() {

						@Override
						public void run() {
							// If the user ignores this prompt, CancelCallback reports it to the
							// host.
							UpdateDialog.CancelCallback cancel = new UpdateDialog.CancelCallback();
							showUpdatePrompt(host, info, cancel);
						}
					});
				}
			}
		});
	}

	/**
	 * 下载apk后提示更新的弹窗
	 */
	public void showUpdatePrompt(final AppHost host, final UpdateP info, final DialogListener listener) {
		Activity activity = host.getCurrentActivity();
		// 判断activity是否有效
		if (!Util.isActivityUseable(activity)) {
			return;
		}

		// 版本更新url不存在
		if (TextUtils.isEmpty(info.file_url)) {
			return;
		}

		// 已有弹窗显示时不再重复弹出
		if (this.dialog != null && this.dialog.isShowing()) {
			return;
		}

		this.updateInfo = info;
		this.dialog = new BaseDialog(activity, R.style.myDialogTheme);
		this.dialog.setCancelable(false);
		this.dialog.setContentView(R.layout.dialog_version_update);
		ImageView ivHead = (ImageView) dialog.findViewById(R.id.iv_head);
		if (ivHead != null && ivHead.getVisibility() == View.VISIBLE) {
			ApiProvider.getImageLoader().loadResource(R.mipmap.bg_update_version_head, ivHead,0);
		}

		TextView titleText = (TextView) this.dialog.findViewById(R.id.txt_update_tip_title);
		TextView featureText = (TextView) this.dialog.findViewById(R.id.txt_update_tip_feature);
		TextView tVersionName = (TextView) this.dialog.findViewById(R.id.tv_version);
		// Unlike the other views, tv_version is not null-checked, so the layout must contain it.
		tVersionName.setText(String.format(activity.getResources().getString(R.string.version_name), info.version_name));
		TextView txtUpdateTime = (TextView) this.dialog.findViewById(R.id.tv_update_time);
		if (txtUpdateTime != null) {
			txtUpdateTime.setText(activity.getResources().getString(R.string.update_time)+info.created_at_text);
		}
		TextView txtPackageSize = (TextView) this.dialog.findViewById(R.id.tv_package_size);
		if (txtPackageSize != null) {
			txtPackageSize.setText(activity.getString(R.string.package_size)+info.size);
			//隐藏安装包大小显示
			txtPackageSize.setVisibility(View.GONE);
		}
		
		// 设置弹出框标题
		if (titleText != null) {
			if (TextUtils.isEmpty(info.version_name)) {
				// 版本名称为空时显示默认标题
				titleText.setText(activity.getResources().getString(R.string.update_title_default));
			} else {
				titleText.setText(String.format(activity.getResources().getString(R.string.update_title), info.version_name));
			}
		}
		
		// 设置内容描述
		if (featureText != null && !TextUtils.isEmpty(info.feature)) {
			// CRLF becomes <br> so line breaks survive Html.fromHtml; for example "a\r\nb" becomes
			// "a<br>b".
			featureText.setText(Html.fromHtml(info.feature.replace("\r\n", "<br>")));
			// 控制滚动条
			if (info.feature != null && info.feature.length() > 200) {
				featureText.setMovementMethod(ScrollingMovementMethod.getInstance());
			}
		}

		View updateButton = this.dialog.findViewById(R.id.btn_update_tip_update);
		View ignoreButton = this.dialog.findViewById(R.id.btn_update_tip_ignore);
		View viewLineSplit = this.dialog.findViewById(R.id.view_line_split);
		if (viewLineSplit != null) {
			viewLineSplit.setVisibility((info.force_update == 1) ? View.GONE : View.VISIBLE);
		}
		// 如果强制更新，就隐藏取消按钮，使用户不能取消更新
		if (info.force_update == 1) {
			ignoreButton.setVisibility(View.GONE);
		} else {
			ignoreButton.setVisibility(View.VISIBLE);
		}
		
		ignoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdateDialog.this.dialog.dismiss();

				if (listener != null) {
					listener.cancel(null);
				}

				UpdateDialog.this.dialog = null;
			}
		});

		updateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdateDialog.this.dialog.dismiss();
				// The field is cleared before showDownloadDialog stores its new dialog in it.
				UpdateDialog.this.dialog = null;

				showDownloadDialog(host, info);
			}
		});
		
		try {
			this.dialog.show();
		} catch (Exception e) {
			releaseResources();
			e.printStackTrace();
		}
	}
	
	public static void startPrompt(final AppHost host,final UpdateP info, final DialogListener listener) {
		UpdateDialog helper = new UpdateDialog();
		helper.showUpdatePrompt(host, info, listener);
	}
    
	/**
	 * 版本更新下载弹窗
	 * @param host 网络层
	 * @param info 版本更新bean
	 */
	@SuppressLint("HandlerLeak")
	public void showDownloadDialog(final AppHost host, final UpdateP info) {
		final Activity activity = host.getCurrentActivity();
		// 判断activity是否有效
		if (!Util.isActivityUseable(activity)) {
			return;
		}
		
		// 版本更新url不存在
		if (TextUtils.isEmpty(info.file_url)) {
			return;
		}

		this.dialog = null;
		this.dialog = new Dialog(activity, R.style.myDialogTheme);
		this.dialog.setCancelable(false);
		this.dialog.setContentView(R.layout.update_dialog_down);
		// Makes the window an attached-dialog type so it stays tied to the activity's window.
		this.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
		this.titleText = (TextView) this.dialog.findViewById(R.id.txt_update_down_title);
		timeText = (TextView) this.dialog.findViewById(R.id.txt_update_down_time);
		speedText = (TextView) this.dialog.findViewById(R.id.txt_update_down_speed);
		this.installButton = (Button) this.dialog.findViewById(R.id.btn_update_down_install);
		installButton.setVisibility(View.GONE);
		this.progressBar = (ProgressBar) this.dialog.findViewById(R.id.pgb_update_down);
		this.progressBar.setMax(100);
		// For example, version_name "2.1" produces "V2.1" in the title; the same format string
		// later shows the percentage instead.
		String version = "V" + info.version_name;
		String title = TextUtils.isEmpty(info.version_name) ? activity.getResources().getString(R.string.update_title_default) : 
			String.format(activity.getResources().getString(R.string.update_title_down), version);
		if (this.titleText != null) {
			this.titleText.setText(title);
		}
		// EventBus throws if an object registers twice, so registration is guarded when this is
		// reached again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		this.downloadTask = DownloadTask.create();
		this.downloadTask.setTitle("V" + info.version_name);
		this.downloadTask.withUrl(info.file_url);
		this.downloadTask.withExpectedMd5(info.md5);
		this.downloadTask.setTotalSize(info.bytes);     
		
		// 任务队列是否包含此任务
		DownloadTask existing = DownloadQueue.getInstance().findTask(this.downloadTask);
		if (existing != null) {
			this.downloadTask = existing;			
		} else {
			this.downloadTask.enqueue(true);
		}
		this.installButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing also unregisters from EventBus through the listener set below, before
				// the APK is opened and references are released.
				UpdateDialog.this.dialog.dismiss();
				Util.openAPK(activity, UpdateDialog.this.downloadTask.getFilePath());
				UpdateDialog.this.releaseResources();
			}
		});
		
		// Otherwise the download continues with no visible dialog, and handleMessage shows it on
		// success when the update is not forced.
		if (info.force_update == 1 || info.isManualDownload) {
			this.dialog.show();
		}

		WindowManager.LayoutParams lParams = dialog.getWindow().getAttributes();
		// 获取屏幕大小
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		int heightHint = displayMetrics.heightPixels;
		int widthHint = displayMetrics.widthPixels;
		// Portrait uses 90% of the width, for example 1080 px gives 972; landscape uses 50%, for
		// example 1920 px gives 960.
		if (heightHint > widthHint) {
			lParams.width = (int) (widthHint * 0.9);
		} else {
			// 将dialog的宽度设置为屏幕宽度的50% 
			lParams.width = (int) (widthHint * 0.5);
		}
		this.dialog.getWindow().setAttributes(lParams);
		this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				EventBus.getDefault().unregister(UpdateDialog.this);
			}
		});
		
	}
	
	/**
	 * Ignoring the prompt started by startUpdate reports "upgrade" with 0 to the host; confirm
	 * does nothing.
	 */
	private static class CancelCallback extends DialogListener {
		@Override
		public void cancel(Dialog dialog) {
			ApiProvider.getAppHost().fetchLegacyResult("upgrade", 0, null);
		}

		@Override
		public void confirm(Dialog dialog) {
		}
	}
	//************************************ 注册订阅 ************************************
	//跟踪下载进度
	@Subscribe
	public void onEventMainThread(DownloadTask task) {
		// Events are matched by identity with this instance's task; a null event while
		// downloadTask is also null passes this check and is treated as a failure.
		if (task != this.downloadTask) {
			return;
		}
		
		// Failure is checked before success and progress; events go through MessageCenter so
		// handleMessage applies them to the views.
		if (task == null || task.isFail()) {
			MessageCenter.getInstance().sendMessage(this.msgFail, this);
			
		} else if (task.isSuccess()) {
			MessageCenter.getInstance().sendMessage(this.msgSuccess, this);
			
		} else if (task.isInProgress()) {
			MLog.i("update", task.getPercent()+"");
			MessageCenter.getInstance().sendMessage(this.msgProgress, this);
		}
	}
}
