/*
 * Shows a compact incoming-call banner for an AgoraDialog, with the peer's avatar, text from the
 * dialog's small info, and hang-up and answer buttons. bind decides whether the banner appears and
 * starts a per-second countdown. The countdown, the two buttons and hide all stop the timer
 * through cancelCountDown, and outcomes go to the ActionListener set with setCallBack. The dialog
 * field is shared with the timer, which writes the remaining seconds back into it, so a timer
 * rebuilt later starts from what was left.
 */
package com.app.calldialog.view;

import app.presenter.ImageLoader;

import android.content.Context;
import android.os.CountDownTimer;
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
import com.app.util.BaseUtil;

public class SmallDialogView extends RelativeLayout {

    public TextView titleView;
    public TextView descriptionView;
    public TextView fromTextView;
    public ImageView avatarView;
    public TextView timeView;

    public ImageView hangupView;
    public ImageView answerView;
    public ImageLoader avatarLoader = null;

    /**
     * Dialog last passed to bind. startCountDown reads its timeout, so it must be non-null
     * whenever a countdown starts.
     */
    public AgoraDialog dialog;
    public User peer;

    public ActionListener callback = null;
    public CountDownTimer countDownTimer;

    public interface ActionListener {
        /**
         * @param dialog
         * @param action reject:取消;timeout:超时;
         */
        void onAction(AgoraDialog dialog, String action);

        void onAnswer(AgoraDialog dialog);
    }

    /**
     * True only when this view's own visibility is VISIBLE; a hidden parent does not change the
     * answer.
     */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public SmallDialogView(Context context) {
        this(context, null);
    }

    public SmallDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * A null dialog only clears the stored reference, leaving visibility and any running countdown
     * as they were. A missing small info, a status of 0 or no peer also return early and keep the
     * previous display.
     */
    public void bind(AgoraDialog dialog) {
        if (dialog == null) {
            this.dialog = null;
            return;
        } else {
            this.dialog = dialog;
        }
        AgoraDialog.SmallInfo smallInfo = dialog.getSmall_info();
        if (smallInfo == null || smallInfo.getStatus() == 0) {
            return;
        }
        // The peer is the other side: the receiver when this user placed the call, otherwise the
        // sender.
        if (dialog.isICall()) {
            peer = dialog.getReceiver();
        } else {
            peer = dialog.getSender();
        }
        if (peer == null) {
            return;
        }
        if (dialog.isCall()) {
            setVisibility(View.VISIBLE);
            startCountDown();
            avatarLoader.loadWithDefault(peer.getAvatar_url(), avatarView, BaseUtil.getDefaultAvatar(peer.getSex()));
            if (dialog.isAudio()) {
                answerView.setImageResource(R.mipmap.icon_call_answer_audio);
            } else {
                answerView.setImageResource(R.mipmap.icon_call_answer_video);
            }
            titleView.setText(smallInfo.getTitle());
            descriptionView.setText(smallInfo.getDescriptions());
            fromTextView.setText(smallInfo.getFrom_text());
        } else {
            setVisibility(View.GONE);
            cancelCountDown();
            AppServices.getSessionHolder().showToast(dialog.getBody());
        }
    }

    public void hide() {
        cancelCountDown();
        setVisibility(View.GONE);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_small_dialog, this, true);
        avatarLoader = new ImageLoader(-1);

        titleView = view.findViewById(R.id.tv_title);
        descriptionView = view.findViewById(R.id.tv_descriptions);
        timeView = view.findViewById(R.id.tv_time);
        fromTextView = view.findViewById(R.id.from_text);
        avatarView = view.findViewById(R.id.iv_avatar);
        hangupView = view.findViewById(R.id.iv_hangup);
        answerView = view.findViewById(R.id.iv_call_answer);

        hangupView.setOnClickListener(clickListener);
        answerView.setOnClickListener(clickListener);
    }

    /**
     * Builds a timer from the dialog's timeout in seconds, and a negative value becomes 2. For
     * example, 30 gives a 30000 ms timer that ticks each second. If a timer already exists, it is
     * cancelled and restarted with its original length rather than the dialog's current timeout.
     */
    public void startCountDown() {
        if (countDownTimer == null) {
            int timeout=dialog.getTimeout();
            if(timeout<0){
                timeout=2;
            }
            countDownTimer = new CountDownTimer(timeout * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeView.setText(millisUntilFinished / 1000 + "s后未接将自动挂断");
                    // Storing the seconds left lets a timer rebuilt after cancelCountDown resume
                    // from there.
                    dialog.setTimeout((int) (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // Without a callback the timeout is not reported and the banner stays visible.
                    if (callback != null) {
                        callback.onAction(dialog, "timeout");
                        dialog.setTimeout(0);
                        hide();
                    }
                }
            };
        } else {
            countDownTimer.cancel();
        }
        countDownTimer.start();
    }

    public void setCallBack(ActionListener callback) {
        this.callback = callback;
    }

    /**
     * Setting the field to null makes the next startCountDown build a new timer from the dialog's
     * stored timeout.
     */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Field initializers run after super and before initView, so this listener exists when the
     * buttons are wired. With no callback set, taps do nothing and the countdown keeps running.
     * Otherwise the countdown is cancelled first, so a timeout cannot follow a reject or answer.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (callback == null) {
                return;
            }
            cancelCountDown();
            if (id == R.id.iv_hangup) {
                setVisibility(View.GONE);
                callback.onAction(dialog, "reject");
            } else if (id == R.id.iv_call_answer) {
                setVisibility(View.GONE);
                callback.onAnswer(dialog);
            }
        }
    };


}
