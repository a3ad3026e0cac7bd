/*
 * Lazily created singleton that shows a held voice room presenter as a small overlay bubble, then
 * either reopens the family room or tears the presenter down. requestOverlayPermission leads to
 * showFloatWindowView once permission is held or granted, and setPresenter must come first because
 * the presenter is dereferenced without a null check. dismissFloatWindow removes the bubble, while
 * releasePresenter ends the presenter; the close button, relayed calls, the top call dialog and
 * close each call them in that order. listenForCalls shows incoming call results in a top dialog
 * that finishFloatWindow dismisses through finishCallback.
 */
package app.lantaren.floatwindow;

import familyroom.FamilyLantaRenPresenter;
import app.videocall.VideoCallManager;

import app.api2.ApiProvider;
import app.api2.AppServices;
import app.executor.ExecutorFacade;

import app.floatwindow.FloatViews;
import app.floatwindow.HeaderEntry;
import app.floatwindow.OverlayPermission;

import app.presenter.ImageLoader;

import report.AgoraDialogCallback;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.BaseActivity;
import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.MusicManageUtil;
import com.app.util.Util;
import com.module.lantaren.R;
import com.yhao.floatwindow.FloatActivity;
import com.bravatro.kiwi.view.VideoTopDialogView;

/**
 * 悬浮窗口（语聊房）管理单例
 */
public class FloatWindowManager {
    public static FloatWindowManager instance;
    public boolean isFloating = false;
    /**
     * Set together with isFloating when the bubble is shown, but cleared only by releasePresenter,
     * so it tracks a presenter held in floating mode; close and isActive branch on it.
     */
    public boolean isShowing = false;
    public ImageLoader avatarLoader = new ImageLoader(-1);
    public FamilyLantaRenPresenter presenter;
    public BaseActivity hostActivity = null;
    public HideListener hideListener;
    /**
     * Run by finishFloatWindow after the bubble is removed; each call accepted by listenForCalls
     * installs one that dismisses its top dialog.
     */
    public app.lantaren.floatwindow.FloatWindowManager.Callback finishCallback;
    /**
     * Latest top call dialog built by listenForCalls; it is hidden when an end result for the same
     * call arrives.
     */
    public VideoTopDialogView topDialogView;

    /**
     * Serves both the close icon and the bubble body: the icon removes the overlay and releases
     * the presenter and music playback, and any other click reopens the family room.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_window_close) {
                dismissFloatWindow();
                releasePresenter();
                MusicManageUtil.Companion.getInstance().release();
            } else {
                // With no current activity or context the tap is ignored and the bubble stays.
                if (RuntimeData.getInstance().getCurrentActivity() == null) {
                    return;
                }
                Context context = RuntimeData.getInstance().getContext();
                if (context == null) {
                    return;
                }
                // When the app is in the background it is first asked to come to the front, and
                // the room is opened 500 ms later on the main executor rather than at once.
                boolean isBackTop = RuntimeData.getInstance().isBack();
                if (!isBackTop) {
                    finishFloatWindow();
                } else {
                    BaseUtil.setTopApp(context, true);
                    ExecutorFacade.getInstance().getMainExecutor().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishFloatWindow();
                        }
                    }, 500);
                }
            }
        }
    };

    /**
     * A relayed dialog first closes the bubble and its presenter; after 300 ms this relay is
     * cleared and the dialog is passed back to VideoCallManager for processing.
     */
    public VideoCallManager.DialogRelay agoraListener = new VideoCallManager.DialogRelay() {
        @Override
        public void onDialogRelayed(final AgoraDialog dialog) {
            FloatWindowManager.getInstance().dismissFloatWindow();
            FloatWindowManager.getInstance().releasePresenter();
            if (dialog != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            VideoCallManager.getInstance().setRelay(null);
                            VideoCallManager.getInstance().processDialog(dialog, true);
                        }
                    }
                }, 300);
            }
        }
    };

    /**
     * isShowing is cleared in every case, but exit, destroy, nulling and preference removal only
     * run when the presenter has a current room, so a presenter without one stays referenced.
     */
    public void releasePresenter() {
        isShowing = false;
        if (presenter != null && presenter.getLantaRen() != null) {
            presenter.exitLantaRen(presenter.getLantaRen().getId());
            presenter.onDestroy();
            presenter = null;
            ApiProvider.getInstance().clearPreference("voice_room_presenter");
        }
    }

    /**
     * Removes the overlay by the tag set in showFloatWindowView; the presenter and isShowing are
     * left alone.
     */
    public void dismissFloatWindow() {
        FloatViews.destroy("floatwindow_voice_room");
        isFloating = false;
    }

    public void notifyHidden() {
        if (hideListener != null) {
            hideListener.onHide();
        }
    }

    /**
     * Replaces the call listener held by VideoCallManager with one that shows each live call
     * result as a top dialog over the current activity.
     */
    public void listenForCalls() {
        if (presenter != null) {
            presenter.setCallView(null);
        }

        VideoCallManager.getInstance().setCallListener(new AgoraDialogCallback() {
            @Override
            public void onResult(final AgoraDialog agoraDialog) {
                if (agoraDialog == null) return;
                // An ended call only hides the top dialog if that dialog shows this same call;
                // nothing new is shown.
                if (agoraDialog.isReject() || agoraDialog.isCancel() || agoraDialog.isClose() || agoraDialog.isTimeout()) {
                    if (topDialogView != null && topDialogView.isSameDialog(agoraDialog)) {
                        topDialogView.hideDialog();
                    }
                    return;
                }
                User currentUser = null;
                // The peer shown is the receiver for calls this user placed and the sender
                // otherwise.
                if (agoraDialog.isICall()) {
                    currentUser = agoraDialog.getReceiver();
                } else {
                    currentUser = agoraDialog.getSender();
                }

                final AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
                if (currentUser != null && currentActivity != null) {
                    // Views are built on the main executor because Android views must be created
                    // and changed on the UI thread.
                    ExecutorFacade.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            topDialogView = new VideoTopDialogView(currentActivity);
                            // Each accepted call replaces finishCallback, so reopening the room
                            // dismisses the most recent top dialog if it is still showing.
                            FloatWindowManager.getInstance().setFinishCallback(new app.lantaren.floatwindow.FloatWindowManager.Callback() {
                                @Override
                                public void onFinish() {
                                    if (topDialogView != null && topDialogView.isDialogShowing()) {
                                        topDialogView.dismissDialog(true);
                                    }
                                }
                            });
                            topDialogView.setCallBack(new VideoTopDialogView.CloseListener() {
                                @Override
                                public void onClose() {
                                    dismissFloatWindow();
                                    releasePresenter();
                                }
                            });
                            topDialogView.setupView(R.layout.layout_video_top_tip, currentActivity);
                            topDialogView.setSence(3);
                            topDialogView.bindDialog(agoraDialog);
                        }
                    });
                }
            }
        });
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * 展示悬浮窗口
     */

    public final void showFloatWindowView() {
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) {
            return;
        }
        View floatView = LayoutInflater.from(context).inflate(R.layout.layout_float_voice_room, null);
        ImageView ivWindowAvatar = floatView.findViewById(R.id.iv_window_avatar);
        ImageView ivWindowClose = floatView.findViewById(R.id.iv_window_close);
        // presenter must already be set here; only the family avatar lookup is null-checked.
        if (presenter.getFamily() != null) {
            avatarLoader.displayImage(presenter.getFamily().getAvatar_url(), ivWindowAvatar);
        }
        floatView.setOnClickListener(clickListener);
        ivWindowClose.setOnClickListener(clickListener);
        isFloating = true;
        isShowing = true;

        // The bubble is 60 by 60 dp. Its left edge sits 77 dp in from the right screen edge, which
        // leaves a 17 dp gap, and its top sits 190 dp above the bottom. It is shown even over the
        // home screen.
        FloatViews.with(context)
                .setView(floatView)
                .setWidth(Util.dip2px(60))
                .setHeight(Util.dip2px(60))
                .setX(DisplayHelper.getWidthPixels() - Util.dip2px(77))//右边间距
                .setY(DisplayHelper.getHeightPixels() - Util.dip2px(190))
                .setSnapMode(3, 15, 15)
                .setAnimation(500, new BounceInterpolator())
                .setShowOnDesktop(true)
                .setTag("floatwindow_voice_room")
                .build();
        // The presenter is stored under a preference key that releasePresenter clears, then
        // exitRoomView is called while this manager keeps the presenter referenced.
        ApiProvider.getInstance().putPreference("voice_room_presenter", presenter);
        presenter.exitRoomView();
    }

    /**
     * presenter must be non-null; it is kept rather than released, and its family id selects the
     * room that is reopened.
     */
    public final void finishFloatWindow() {
        //悬浮窗隐藏
        dismissFloatWindow();
        if (finishCallback != null) {
            finishCallback.onFinish();
        }
        AppServices.getSessionHolder().openFamilyRoom(presenter.getFamilyId());
    }

    /**
     * 设置presenter
     */
    public void setPresenter(FamilyLantaRenPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Sends relayed call dialogs to agoraListener, which clears the relay again after relaying a
     * non-null dialog.
     */
    public void registerAgoraListener() {
        VideoCallManager.getInstance().setRelay(agoraListener);
    }

    /**
     * 悬浮窗权限进行检查
     */

    public void requestOverlayPermission() {
        // With permission already granted the bubble shows at once; otherwise FloatActivity asks,
        // and the bubble shows only on success.
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) return;
        if (OverlayPermission.isGranted(context)) {
            showFloatWindowView();
        } else {
            FloatActivity.request(context, new HeaderEntry() {
                @Override
                public void onSuccess() {
                    MLog.d("kaiwen", "请求悬浮窗权限成功");
                    showFloatWindowView();
                }

                @Override
                public void onFail() {
                    MLog.d("kaiwen", "请求悬浮窗权限失败");
                    // On denial the presenter is dropped without exitLantaRen or onDestroy.
                    dismissFloatWindow();
                    presenter = null;
                }
            });
        }
    }

    /**
     * Tears down the bubble and presenter while one is floating; otherwise finishes and forgets
     * the host activity, so a repeated call does nothing.
     */
    public void close() {
        if (isShowing) {
            dismissFloatWindow();
            releasePresenter();
        } else {
            if (hostActivity != null) {
                hostActivity.finish();
                hostActivity = null;
            }
        }
    }


    public interface HideListener {
        void onHide();
    }

    public boolean isActive() {
        return isShowing || hostActivity != null;
    }

    public void setHideListener(HideListener hideListener) {
        this.hideListener = hideListener;
    }

    public void setHostActivity(BaseActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    public interface Callback {
        void onFinish();
    }

    public void setFinishCallback(app.lantaren.floatwindow.FloatWindowManager.Callback listener) {
        finishCallback = listener;
    }


}
