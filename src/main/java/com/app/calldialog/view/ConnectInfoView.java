package com.app.calldialog.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.calldialog.R;
import com.app.model.protocol.bean.AgoraDialog;

import app.ui.DebouncedClickListener;

/**
 * The middle of the call screen: how long the call has lasted once it is accepted, the wait before
 * the other side connects, the heartbeat notes and warnings, and the buttons to change the topic
 * and to fold the controls away.
 */
public class ConnectInfoView extends RelativeLayout {

    public interface ConnectInfoListener {
        void onCollapse();

        void onChangeTopic();

        /** The heartbeat's price note has been shown: the call is charged normally from now. */
        void onHeartbeatEnd();
    }

    public TextView elapsedView;
    public TextView waitView;
    public TextView warningView;
    public TextView topicView;
    public View collapseView;
    public ConnectInfoListener callback;
    public AgoraDialog dialog;

    public ConnectInfoView(Context context) {
        this(context, null);
    }

    public ConnectInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_connect_info, this, true);
        elapsedView = view.findViewById(R.id.tv_call_time);
        waitView = view.findViewById(R.id.tv_wait_time);
        warningView = view.findViewById(R.id.tv_connect_warning);
        topicView = view.findViewById(R.id.tv_change_topic);
        collapseView = view.findViewById(R.id.iv_collapse);
        topicView.setOnClickListener(clickListener);
        collapseView.setOnClickListener(clickListener);
    }

    public void setCallBack(ConnectInfoListener callback) {
        this.callback = callback;
    }

    /**
     * The time and the buttons show once the call is accepted and no connect wait is left; a
     * heartbeat note on the dialog is shown and then ends.
     */
    public void setAgoraDialog(AgoraDialog dialog) {
        this.dialog = dialog;
        if (dialog == null) {
            return;
        }
        boolean talking = dialog.isAccept() && dialog.getConnect_wait_time() <= 0;
        elapsedView.setVisibility(talking ? VISIBLE : GONE);
        topicView.setVisibility(talking && !dialog.isAudio() ? VISIBLE : GONE);
        collapseView.setVisibility(talking && !dialog.isAudio() ? VISIBLE : GONE);
        if (talking || dialog.getConnect_wait_time() <= 0) {
            waitView.setVisibility(GONE);
        }
        if (talking && dialog.getHeartbeat_challenge_info() != null && callback != null) {
            callback.onHeartbeatEnd();
        }
    }

    public void setElapsedText(String text) {
        elapsedView.setText(text);
    }

    /** Seconds left before the other side connects. */
    public void setWaitTime(int seconds) {
        waitView.setText(getContext().getString(R.string.call_connect_wait, seconds));
        waitView.setVisibility(VISIBLE);
    }

    public void setWarning(String warning) {
        warningView.setText(Html.fromHtml(warning));
        warningView.setVisibility(VISIBLE);
    }

    /** The heartbeat's note on the price, if it has one. */
    public void showWarning(AgoraDialog.HeartBeatChallengeInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getPay_tip_title())) {
            setWarning(info.getPay_tip_title());
        }
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (callback == null) {
                return;
            }
            if (v.getId() == R.id.tv_change_topic) {
                callback.onChangeTopic();
            } else if (v.getId() == R.id.iv_collapse) {
                callback.onCollapse();
            }
        }
    };
}
