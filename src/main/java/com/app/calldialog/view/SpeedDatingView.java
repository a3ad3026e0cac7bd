/*
 * Fills a speed-dating invitation card with the partner's and the current user's avatars and
 * nicknames, a heart animation and matching texts from the dialog. bindDialog alone decides
 * visibility and content, based on the dialog's fr value and call direction; setCallBack only
 * stores a listener.
 */
package com.app.calldialog.view;

import app.presenter.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.DebouncedClickListener;

import app.api2.AppServices;

import com.app.calldialog.R;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;

public class SpeedDatingView extends RelativeLayout {

    public SVGAImageView heartView;
    public ImageView leftAvatarView;
    public ImageView rightAvatarView;
    public TextView titleView;
    public TextView tipView;
    public User partner;

    public ImageLoader avatarLoader = null;
    public TextView leftNicknameView;
    public TextView rightNicknameView;
    public TextView matchView;

    public SpeedDatingListener callback = null;

    public interface SpeedDatingListener {
    }

    public SpeedDatingView(Context context) {
        this(context, null);
    }

    public SpeedDatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new DebouncedClickListener() {
            @Override
            public void onNormalClick(View v) {
                int id = v.getId();
                if (callback == null) {
                    return;
                }
            }
        };
        initView(context);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_speed_dating, this, true);
        avatarLoader = new ImageLoader(-1);

        titleView = view.findViewById(R.id.tv_speeddating_title);
        heartView = view.findViewById(R.id.svga_heart);
        matchView = view.findViewById(R.id.tv_match);
        leftAvatarView = view.findViewById(R.id.iv_left_avatar);
        rightAvatarView = view.findViewById(R.id.iv_right_avatar);
        leftNicknameView = view.findViewById(R.id.tv_left_nickname);
        rightNicknameView = view.findViewById(R.id.tv_right_nickname);
        tipView = view.findViewById(R.id.tv_speeddating_tip);

    }

    /**
     * Looks up a string resource through the view's context.
     */
    public final String resString(int id) {
        return getContext().getString(id);
    }

    public void setCallBack(SpeedDatingListener callback) {
        this.callback = callback;
    }

    /**
     * Only an fr of "fast" passes this check. Outgoing fast calls hide the card but still fill it,
     * while incoming ones show it. Every other dialog hides the card and returns. A missing
     * partner or missing matching info also hides the card before any content is set.
     */
    public void bindDialog(AgoraDialog dialog) {
        if (dialog == null) return;
        if (TextUtils.equals(dialog.getFr(), "fast") && dialog.isICall() == true) {
            //我呼叫别人
            setVisibility(GONE);
        } else if (TextUtils.equals(dialog.getFr(), "fast") && dialog.isCall() == true) {
            //别人呼我，显示动画
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }
        User me = AppServices.getShopApi().getCurrentUser();
        AgoraDialog.MatchingInfo matchingInfo = dialog.getMatching_info();
        // The partner is the sender when the current user is the receiver, otherwise the receiver.
        // For example, an incoming call whose receiver id equals the current id puts the caller on
        // the left.
        if (dialog.getReceiver() != null && dialog.getReceiver().getId() == me.getId()) {
            partner = dialog.getSender();
        } else {
            partner = dialog.getReceiver();
        }
        if (partner == null || matchingInfo == null) {
            setVisibility(GONE);
            return;
        }
        // The left side shows the partner and the right side shows the current user.
        avatarLoader.loadWithDefault(partner.getAvatar_url(), leftAvatarView, BaseUtil.getDefaultAvatar(partner.getSex()));
        avatarLoader.loadWithDefault(me.getAvatar_url(), rightAvatarView, BaseUtil.getDefaultAvatar(me.getSex()));
        leftNicknameView.setText(partner.getNickname());
        rightNicknameView.setText(me.getNickname());
        heartView.setSource("heart_speed_dating.svga");
        // The title switches between the audio and video invitation strings according to the
        // dialog's call type.
        titleView.setText(resString(dialog.isAudio() ? R.string.audio_invite : R.string.video_invite));
        tipView.setText(matchingInfo.getContent());
        matchView.setText(matchingInfo.getMatching_text());
    }

}
