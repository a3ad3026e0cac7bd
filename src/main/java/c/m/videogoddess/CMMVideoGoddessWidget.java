/*
 * Screen widget that shows a user's verification states and routes taps to the matching flows.
 * onResume asks the presenter to load the user. showUser stores that user, sets up the top button
 * and tip, and styles four status labels through applyStatus. The shared click listener reads the
 * stored user to choose between a toast and a router call. Picked images return through
 * onActivityResult and are uploaded one at a time, while refreshAvatarStatus restyles only the
 * avatar label.
 */
package c.m.videogoddess;

import app.presenter.Presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import c.m.p2pvideo.R;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.CustomConfirmDialog;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import goddess.WebWidgetView;
import goddess.WebPresenter;

import app.ui.DebouncedClickListener;
import app.ui.DialogListener;

import java.util.List;

public class CMMVideoGoddessWidget extends BaseWidget implements WebPresenter {

    /**
     * Created lazily in getPresenter, and used below without null checks, so those methods rely on
     * it already existing.
     */
    public WebWidgetView presenter;
    public AnsenTextView avatarStatusView;
    public AnsenTextView realAuthView;
    public AnsenTextView coverVideoView;
    public AnsenTextView albumStatusView;

    /**
     * Stays true until the first showUser, which gives the first onResume load a zero delay.
     */
    public boolean firstLoad = true;
    /**
     * Last user passed to showUser; while it is null, every tap is ignored.
     */
    public User user;

    public CMMVideoGoddessWidget(Context context) {
        super(context);
    }

    public CMMVideoGoddessWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMVideoGoddessWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (null == user) {
                return;
            }
            if (v.getId() == R.id.tv_avatar_status) {
                // With avatar status 1 the tap does nothing; any other value opens the avatar
                // route.
                if (user.getAvatar_status() == 1) {
                    return;
                } else {
                    //真实头像
                    presenter.getRouter().openAvatarAuth();
                }
            } else if (v.getId() == R.id.tv_real_auth_status) {
                //真人视频认证
                boolean isShowToast = handleStatus(user.getReal_person_status(), user.getReal_person_status_text());
                // handleStatus has already toasted for statuses 0 and 1, so only other values,
                // such as -1 or 2, open the real-person route.
                if (isShowToast) {
                    return;
                } else {
                    presenter.getRouter().openRealPersonAuth();
                }
            } else if (v.getId() == R.id.tv_cover_video_status) {
                //封面视频
                boolean status = handleStatus(user.getCover_status(), user.getCover_status_text());
                if (status) return;
                presenter.getRouter().openCoverVideo();
            } else if (v.getId() == R.id.tv_album_status) {
                // Album status 1 shows the album text as a toast instead of opening the album
                // route.
                if (user.getAlbum_status() == 1) {
                    showToast(user.getAlbum_status_text());
                    return;
                }
                //补充相册
                presenter.getRouter().openAlbum();
            } else if (v.getId() == R.id.tv_video_goddess) {
                //视频女神认证
                if (CMMVideoGoddessWidget.this.presenter.getUser().getVideo_goddess_status() == 0) {
                    // This branch reads the status from presenter.getUser(); status 0 only toasts,
                    // and any other value submits an application.
                    showToast("已提交审核，正在火速审核中");
                    return;
                } else {
                    CMMVideoGoddessWidget.this.presenter.applyVideoGoddess();
                }
            }
        }
    };

    // Shows a toast and returns true when the status needs no further action
    public final boolean handleStatus(int status, String text) {
        // For example, status 2 skips both branches and returns false, which lets the caller open
        // its route.
        if (status == 1) {
            showToast("");
            return true;
        } else if (status == 0) {
            showToast(text);
            return true;
        }
        return false;
    }

    @Override
    public void onCreateContent() {
        // The layout must be loaded before the lookups below, since findViewById searches it.
        loadLayout(R.layout.cmm_video_goddess_widget);
        avatarStatusView = findViewById(R.id.tv_avatar_status);
        realAuthView = findViewById(R.id.tv_real_auth_status);
        coverVideoView = findViewById(R.id.tv_cover_video_status);
        albumStatusView = findViewById(R.id.tv_album_status);
    }

    @Override
    public void showUser(User user) {
        // Once cleared, every later onResume reloads the user after the longer delay.
        firstLoad = false;
        this.user = user;
        // Status 0 puts the server text on the button and status 1 hides it; any other value shows
        // either the tip banner or the button, depending on whether tips text exists.
        if (user.getVideo_goddess_status() == 0) {
            setText(R.id.tv_video_goddess, user.getVideo_goddess_status_text());
        } else if (user.getVideo_goddess_status() == 1) {
            setVisibility(R.id.tv_video_goddess, GONE);
        } else {
            if (!TextUtils.isEmpty(user.getVideo_goddess_tips())) {
                setVisibility(R.id.tv_video_goddess, GONE);
                setVisibility(R.id.tv_top_tip, VISIBLE);
                setText(R.id.tv_top_tip, user.getVideo_goddess_tips());
            } else {
                setVisibility(R.id.tv_video_goddess, VISIBLE);
                setVisibility(R.id.tv_top_tip, GONE);
            }
        }
        applyStatus(user.getReal_person_status(), realAuthView);
        applyStatus(user.getAvatar_status(), avatarStatusView);
        applyStatus(user.getCover_status(), coverVideoView);
        applyStatus(user.getAlbum_status(), albumStatusView);
        // Any non-empty tips text also opens a dialog, and confirming it finishes the screen
        // through dialogListener.
        if (!TextUtils.isEmpty(user.getVideo_goddess_tips())) {
           com.app.dialog.TipDialog dialog = new com.app.dialog.TipDialog(getContext(),
                    user.getVideo_goddess_tips(),
                    "", dialogListener);
            dialog.setConfirmColor(getResources().getColor(R.color.confirm_button_color));
            dialog.show();
        }
    }

    public com.app.dialog.TipDialog.Listener dialogListener = new com.app.dialog.TipDialog.Listener() {
        @Override
        public void onConfirm(String price, String balance) {
            finish();
        }

        @Override
        public void onCancel(String forFree) {
        }
    };

    public void applyStatus(int status, AnsenTextView textView) {
        // Statuses -1 through 2 each pick their own color; any other value falls to the last
        // branch and keeps serviceString at its initial value.
        int color = 0;
        String serviceString = "";
        if (status == -1) {
            color = 0xffEA2121;
            serviceString = "";
        } else if (status == 0) {
            color = 0xffEF972C;
            serviceString = "";
        } else if (status == 1) {
            color = 0xff999999;
            serviceString = "";
        } else if (status == 2) {
            color = 0xffEA2121;
            serviceString = "";
        } else {
            color = 0xff999999;
        }
        // The same color goes to the stroke and the text, so the border and the label always
        // match.
        textView.setStrokeColor(color);
        textView.setText(serviceString);
        textView.setTextColor(color);
        textView.Df0();
    }

    @Override
    public void refreshAvatarStatus() {
        applyStatus(presenter.getUser().getAvatar_status(), avatarStatusView);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_avatar_status, clickListener);
        setViewOnClick(R.id.tv_real_auth_status, clickListener);
        setViewOnClick(R.id.tv_cover_video_status, clickListener);
        setViewOnClick(R.id.tv_album_status, clickListener);
        setViewOnClick(R.id.tv_video_goddess, clickListener);
    }

    @Override
    public void onError(BaseProtocol message) {
        // The dialog appears only when a reason is given, and confirming it finishes the screen
        // through confirmListener.
        if (!TextUtils.isEmpty(message.getError_reason())) {
            showConfirmDialog(message.getError_reason());
        }
        // This reset runs on every error, with or without a reason.
        setText(R.id.tv_video_goddess, "");
    }

    public void showConfirmDialog(String title) {
        CustomConfirmDialog customDialog = new CustomConfirmDialog(getContext(), title);
        customDialog.setConfirmText(getString(R.string.got_it));
        customDialog.setListener(confirmListener);
        customDialog.show();
    }

    public DialogListener confirmListener = new DialogListener() {
        @Override
        public void confirm(Dialog dialog) {
            finish();
        }
    };

    @Override
    public Presenter getPresenter() {
        // Lazy creation keeps a single presenter per widget, however often this is called.
        if (presenter == null) {
            presenter = new WebWidgetView(this);
        }
        return presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only an OK result with request code 15 is handled; any other result is ignored.
            if (requestCode == 15) {
                List<LocalMedia> result = PictureSelectUtil.getSelectResult(data);
                // Each picked item is uploaded separately, so selecting several images starts
                // several uploads.
                for (LocalMedia media : result) {
                    String imgPath = null;
                    imgPath = media.getPath();
                    // The compressed path wins when the picker produced one; otherwise the
                    // original path is uploaded.
                    if (!TextUtils.isEmpty(media.getCompressPath())) {
                        imgPath = media.getCompressPath();
                    }
                    MLog.i("ansen", "" + imgPath);
                    presenter.uploadAvatar(imgPath);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delay is 0 ms before the first showUser and 1000 ms afterwards, so returning to the
        // screen reloads the user after one second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CMMVideoGoddessWidget.this.presenter.loadUser();
            }
        }, firstLoad ? 0 : 1000);
    }
}
