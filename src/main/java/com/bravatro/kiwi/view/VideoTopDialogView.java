package com.bravatro.kiwi.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.bravatro.kiwi.R;

import app.presenter.ImageLoader;

/**
 * A banner across the top of the current screen telling of an incoming call while the user is
 * elsewhere (in a minimised room): who calls and why. Tapping it closes what the user was in, so
 * the call can take over.
 */
public class VideoTopDialogView {

    public interface CloseListener {
        void onClose();
    }

    private final Activity activity;
    private View bannerView;
    private CloseListener callBack;
    private AgoraDialog dialog;
    private int scene;
    private final ImageLoader imageLoader = new ImageLoader(R.mipmap.icon_default_avatar);

    public VideoTopDialogView(Activity activity) {
        this.activity = activity;
    }

    public void setCallBack(CloseListener callBack) {
        this.callBack = callBack;
    }

    /** Adds the banner, from layoutId, on top of the activity's content; hidden until bound. */
    public void setupView(int layoutId, Activity host) {
        ViewGroup content = host.findViewById(android.R.id.content);
        bannerView = LayoutInflater.from(host).inflate(layoutId, content, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        content.addView(bannerView, params);
        bannerView.setVisibility(View.GONE);
        bannerView.setOnClickListener(v -> {
            dismissDialog(true);
            if (callBack != null) {
                callBack.onClose();
            }
        });
    }

    /** Where the banner shows: 3 is over a minimised room. */
    public void setSence(int scene) {
        this.scene = scene;
    }

    public void bindDialog(AgoraDialog agoraDialog) {
        if (bannerView == null || agoraDialog == null) {
            return;
        }
        dialog = agoraDialog;
        User caller = agoraDialog.getSender();
        TextView name = bannerView.findViewById(R.id.tv_nickname);
        TextView content = bannerView.findViewById(R.id.tv_content);
        ImageView avatar = bannerView.findViewById(R.id.iv_avatar);
        name.setText(caller == null ? "" : caller.getNickname());
        content.setText(TextUtils.isEmpty(agoraDialog.getDialog_tip()) ? activity.getString(R.string.call_invite_tip) : agoraDialog.getDialog_tip());
        if (caller != null) {
            imageLoader.displayImage(caller.getAvatar_url(), avatar);
        }
        bannerView.setVisibility(View.VISIBLE);
    }

    public boolean isSameDialog(AgoraDialog other) {
        return dialog != null && other != null && TextUtils.equals(dialog.getId(), other.getId());
    }

    public boolean isDialogShowing() {
        return bannerView != null && bannerView.getVisibility() == View.VISIBLE;
    }

    public void hideDialog() {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }

    /** Hides the banner; remove also takes it off the screen for good. */
    public void dismissDialog(boolean remove) {
        hideDialog();
        if (remove && bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            bannerView = null;
        }
        dialog = null;
    }
}
