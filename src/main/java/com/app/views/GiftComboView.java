package com.app.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.User;
import com.bravatro.giftanim.GiftAnimView;

import app.gift.GiftMessage;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 礼物连送横幅: two lanes of GiftAnimView. The same gift sent again by the same sender to the same
 * receiver while its banner shows counts up the combo on it; another gift takes a free lane, or
 * waits for one. A banner leaves once its message expires.
 */
public class GiftComboView extends LinearLayout {
    private static final int LANES = 2;
    private static final long TICK = 500;

    public final GiftAnimView[] lanes = new GiftAnimView[LANES];
    public final Queue<GiftMessage> waiting = new ArrayDeque<>();
    public String from;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
            if (busy()) {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public GiftComboView(Context context) {
        this(context, null);
    }

    public GiftComboView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < LANES; i++) {
            lanes[i] = new GiftAnimView(context);
            lanes[i].setVisibility(View.INVISIBLE);
            addView(lanes[i]);
        }
    }

    /** The scene the banners belong to (dialog_video, voice_room, ...). */
    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Shows gift (gift.getNum() of it, its content as the line under the sender) going from sender
     * to receiver; a null sender is the signed-in user.
     */
    public void showCombo(Gift gift, User sender, String content, User receiver) {
        if (gift == null) {
            return;
        }
        if (sender == null) {
            sender = RuntimeData.getInstance().getUser();
        }
        String line = !TextUtils.isEmpty(content) ? content : !TextUtils.isEmpty(gift.getContent()) ? gift.getContent()
                : "送出 " + gift.getName();
        GiftMessage message = new GiftMessage()
                .setGiftName(gift.getName())
                .setGiftUrl(gift.getImage_url())
                .setGiftNum(Math.max(1, gift.getNum()))
                .setContent(line)
                .setFrom(from)
                .setSendId(sender == null ? 0 : sender.getId())
                .setUserName(sender == null ? "" : sender.getNickname())
                .setUserAvatar(sender == null ? null : sender.getAvatar_url())
                .setReceiverId(receiver == null ? 0 : receiver.getId())
                .setReceiverNickname(receiver == null ? null : receiver.getNickname());
        show(message);
    }

    public void show(GiftMessage message) {
        for (GiftAnimView lane : lanes) {
            if (lane.getVisibility() == View.VISIBLE && lane.isDuplicate(message)) {
                GiftMessage shown = lane.getAnimMessage();
                shown.setComboCount(shown.getComboCount() + 1);
                shown.setUpdateTime(System.currentTimeMillis());
                if (shown.isComboAnimationOver()) {
                    shown.setComboAnimationOver(false);
                    // the bounce's end counts on from the tag: the new count shows next
                    lane.giftNumView.setTag(shown.getComboCount() - 1);
                    lane.playBounce(lane.giftNumView);
                }
                return;
            }
        }
        waiting.add(message);
        advance();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK);
    }

    /** Clears the banners that expired and fills the free lanes from the waiting messages. */
    public void advance() {
        for (GiftAnimView lane : lanes) {
            // A lane cleared now hides on its next frame, so it takes a message on the next tick.
            if (lane.getAnimMessage() != null && lane.isExpired() && lane.getAnimMessage().isComboAnimationOver()) {
                lane.getAnimMessage().setRemoving(true);
                lane.clearAnimation();
                lane.setAnimMessage(null);
            } else if (lane.getAnimMessage() == null && !waiting.isEmpty()) {
                lane.setAnimMessage(waiting.poll());
                lane.setVisibility(View.VISIBLE);
                lane.playEnterAnimation();
            }
        }
    }

    private boolean busy() {
        if (!waiting.isEmpty()) {
            return true;
        }
        for (GiftAnimView lane : lanes) {
            if (lane.getAnimMessage() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
