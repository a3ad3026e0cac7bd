/*
 * Inflates the answer and reject bar into this layout and wires both buttons to one debounced
 * listener that reports to a CallAnswerListener. bind reads an AgoraDialog to decide whether the
 * answer part shows, which answer icon it uses and what the reject button says. showReverseCall
 * turns the answer part back on. isShowing requires both this view and the answer part to be
 * visible.
 */
package com.app.calldialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.calldialog.R;
import com.app.model.protocol.bean.AgoraDialog;

import app.ui.DebouncedClickListener;

/**
 * The bottom of the call screen: an incoming call that rings has an answer and a reject button,
 * any other call a hang-up button.
 */
public class CallAnswerView extends RelativeLayout {

    /**
     * Receives the two button presses; it is set through setCallBack.
     */
    public interface CallAnswerListener {
        void onAccept();

        void onReject();
    }

    public View answerLayout;
    public ImageView answerView;
    public TextView rejectText;
    public CallAnswerListener callback;

    public CallAnswerView(Context context) {
        this(context, null);
    }

    public CallAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_call_answer, this, true);
        answerLayout = view.findViewById(R.id.ll_answer);
        answerView = view.findViewById(R.id.iv_answer);
        rejectText = view.findViewById(R.id.tv_reject);
        // The clickListener field initialiser has already run at this point, so the listener
        // passed here is not null.
        answerView.setOnClickListener(clickListener);
        view.findViewById(R.id.iv_reject).setOnClickListener(clickListener);
    }

    public void setCallBack(CallAnswerListener callback) {
        this.callback = callback;
    }

    /** Whether the answer button shows: an incoming call is ringing. */
    public boolean isShowing() {
        // The whole view must be visible too; an answer part left visible inside a hidden view
        // counts as not showing.
        return getVisibility() == VISIBLE && answerLayout.getVisibility() == VISIBLE;
    }

    public void bind(AgoraDialog dialog) {
        // A null dialog leaves the current state unchanged.
        if (dialog == null) {
            return;
        }
        // For example, isCall true with isICall false shows the answer part and the reject text.
        // isICall true hides it and shows the hang-up text.
        boolean incoming = dialog.isCall() && !dialog.isICall();
        answerLayout.setVisibility(incoming ? VISIBLE : GONE);
        // The icon is chosen even when the answer part is hidden, so it is already right if
        // showReverseCall reveals it later.
        answerView.setImageResource(dialog.isAudio() ? R.mipmap.icon_call_answer_audio : R.mipmap.icon_call_answer_video);
        rejectText.setText(incoming ? R.string.call_reject : R.string.call_hang_up);
    }

    /** The other side called back: this side may answer it. */
    public void showReverseCall() {
        answerLayout.setVisibility(VISIBLE);
        rejectText.setText(R.string.call_reject);
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Clicks that arrive before setCallBack is called are dropped.
            if (callback == null) {
                return;
            }
            if (v.getId() == R.id.iv_answer) {
                callback.onAccept();
            } else if (v.getId() == R.id.iv_reject) {
                callback.onReject();
            }
        }
    };
}
