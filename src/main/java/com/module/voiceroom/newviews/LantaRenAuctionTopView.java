/*
 * Shows the auction header of a voice room from the auction info held by the presenter. It fills
 * the content, starting price and status texts, and runs a countdown while the auction is selling.
 * It chooses the action button's label, visibility and style from the auction status and from the
 * viewer's role, which the callback reports. Clicks are dispatched on the button's current label,
 * so the labels set in refreshView decide what a click does. bind must run once the child views
 * exist, and refreshView configures the button only after setCallBack has given it a callback.
 */
package com.module.voiceroom.newviews;

import app.presenter.BasePresenter;

import app.presenter.ImageLoader;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.AuctionInfo;
import com.app.util.MLog;
import com.module.voiceroom.R;
import com.module.voiceroom.dialog.auction.AuctionPriceSettingDialog;
import com.module.voiceroom.dialog.payauction.PayAuctionDialog;

import app.ui.DebouncedClickListener;

import app.api2.ApiProvider;

import app.videocall.TimeFormatter;

import lantaren.LantaRenPresenter;

/**
 * 语聊房-竞拍顶部HEADER
 *
 */

public class LantaRenAuctionTopView extends AnsenRelativeLayout {

    /**
     * Set by bind. It supplies the auction info and stores the expiry that the countdown has
     * already started from.
     */
    public LantaRenPresenter auctionPresenter;
    public TextView actionButton;
    public TextView statusText;
    public AnsenTextView contentText;

    public AnsenTextView priceText;

    public AuctionRankItemView rankItemNo1;
    public AuctionRankItemView rankItemNo2;
    public AuctionRankItemView rankItemNo3;
    public AuctionPriceSettingDialog priceSettingDialog;
    public PayAuctionDialog payDialog;
    /**
     * Reports the viewer's role and handles mic requests and instant deals. While it is null,
     * refreshView updates only the texts and leaves the button unchanged.
     */
    public AuctionCallback callback;

    /**
     * Status seen at the end of the last full refreshView. It gates bidding on click and decides
     * whether the countdown restarts; bind sets it to STATUS_NOT_STARTED.
     */
    public int lastStatus = 0;

    /**
     * A single debounced listener for the action button; it acts on whichever label refreshView
     * last set.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_auction_button) {
                if (auctionPresenter == null || auctionPresenter.getLantaRen() == null) {
                    return;
                }
                if (auctionPresenter.getLantaRen().getAuction_info() == null) {
                    return;
                }

                // refreshView hides the button with INVISIBLE, so this check stops a click from
                // acting on a hidden, stale label.
                if (actionButton.getVisibility() != View.VISIBLE) {
                    // 不可见，不要处理
                    return;
                }

                // 竞拍管理员，可以执行设置底价
                String btn = actionButton.getText().toString();
                // The branches match the exact label strings written in refreshView, so a change
                // to a label there must be made here too. The "拍卖底价设置中…" label matches no branch,
                // so a click on it does nothing.
                if (TextUtils.equals(btn, "设置底价")) {
                    // Created on the first click with the room object current at that moment;
                    // later clicks reuse the same dialog instance.
                    if (priceSettingDialog == null) {
                        priceSettingDialog = new AuctionPriceSettingDialog(getContext(), auctionPresenter.getLantaRen());
                    }
                    priceSettingDialog.show();
                } else if (TextUtils.equals(btn, "立即成交")) {
                    if (callback != null) {
                        callback.onBuyNow();
                    }

                } else if (TextUtils.equals(btn, "我要拍TA")) {
                    // 执行竞拍
                    if (lastStatus != AuctionInfo.STATUS_IS_SELLING) {
                        // lastStatus comes from the last refreshView, so a status change that has
                        // not been refreshed yet is still treated as not selling.
                        ApiProvider.getInstance().getMiscApi().showToast("拍卖未开始");
                        return;
                    }

                    if (payDialog == null) {
                        payDialog = new PayAuctionDialog(getContext(), auctionPresenter.getLantaRen());
                    }
                    payDialog.show();
                } else if (TextUtils.equals(btn, "我要上麦")) {
                    if (callback != null) {
                        callback.onApplyMic();
                    }
                }
            }

        }
    };

    /**
     * Must be called after the layout children have been added, because it looks them up by id.
     * The cast fails unless the presenter is a LantaRenPresenter.
     */
    public void bind(BasePresenter presenter) {
        // 语音房信息
        this.auctionPresenter = (LantaRenPresenter) presenter;

        new ImageLoader(-1);
        // 竞拍状态
        statusText = findViewById(R.id.tv_auction_status);

        // 竞拍内容
        contentText = findViewById(R.id.tv_auction_content);

        // 起拍价
        priceText = findViewById(R.id.tv_auction_price);

        // 动作按钮
        actionButton = findViewById(R.id.tv_auction_button);
        actionButton.setOnClickListener(clickListener);

        rankItemNo1 = findViewById(R.id.auction_rank_item_view_no1);
        rankItemNo2 = findViewById(R.id.auction_rank_item_view_no2);
        rankItemNo3 = findViewById(R.id.auction_rank_item_view_no3);
        // All three rank items share the same presenter and differ only by the rank index
        // refreshRankItems gives them.
        rankItemNo1.setup(getContext(), presenter);
        rankItemNo2.setup(getContext(), presenter);
        rankItemNo3.setup(getContext(), presenter);


        // 初始状态
        lastStatus = AuctionInfo.STATUS_NOT_STARTED;
        // 默认显示
        refreshRankItems();
        // Defers the first full refresh by 50 ms, so a callback set through setCallBack before
        // then is used to choose the button.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        }, 50);
    }


    /**
     * Assigns ranks 0, 1 and 2 in display order. It does nothing before bind has found the items.
     */
    public synchronized void refreshRankItems() {
        if (rankItemNo1 == null || rankItemNo2 == null || rankItemNo3 == null) {
            return;
        }
        rankItemNo1.setRank(0);
        rankItemNo2.setRank(1);
        rankItemNo3.setRank(2);
    }

    public CountDownTimer countDownTimer;
    public long expiredAt = 0;

    /**
     * The time fields are in seconds, since their difference is multiplied by 1000. Example: with
     * current_at 100 and expired_at 160, a 60,000 ms timer ticks once a second. Any earlier timer
     * is cancelled first, so only one runs at a time.
     */
    public final void startCountDown(AuctionInfo auctionInfo) {
        // 取消倒计时
        releaseTimer();

        MLog.i("shizhe", "1 expiredAt: " + expiredAt);

        long currentTime = auctionInfo.getCurrent_at();
        expiredAt = auctionInfo.getExpired_at();
        // Saving the expiry on the presenter lets refreshView skip a restart for the same expiry,
        // even on a later refresh that comes back to the selling status.
        auctionPresenter.setJoinTime(auctionInfo.getExpired_at());
        long diffTime = expiredAt - currentTime;

        MLog.i("shizhe", "2 expiredAt: " + expiredAt);

        MLog.i("shizhe", "currentTime: " + currentTime);
        MLog.i("shizhe", "diffTime: " + diffTime);

        if (diffTime > 0) {
            // 倒计时
            countDownTimer = new CountDownTimer(diffTime * 1000, 1000) {
                @Override
                public void onTick(long millis) {
                    // 倒计时发生变化的时候回调的方法
                    if (statusText != null) {
                        // Whole seconds are shown, rounded down, and anything under one second is
                        // shown as zero. Example: 59,400 ms shows 59 seconds.
                        statusText.setText("倒计时: " + TimeFormatter.formatDuration(millis / 1000 < 1 ? 0 : millis / 1000));
                    }
                }

                @Override
                public void onFinish() {
                    // 在自定义倒计时最后一次调用
                    MLog.i("shizhe", "onFinish: ");
                }
            };
            countDownTimer.start();
        } else {
            // An expiry at or before the current time shows zero and starts no timer.
            statusText.setText("倒计时: 00:00");
        }
    }

    /**
     * Cancels the running timer and clears it. It does nothing when no timer is running.
     */
    public final void releaseTimer() {
        MLog.i("shizhe", "releaseTimer ");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * true gives the plain label look (no background, 12sp); false gives the image button look
     * (16sp).
     */
    public final void setActionButtonStyle(boolean isAuctionAdmin) {
        if (this.actionButton == null) {
            return;
        }

        if (isAuctionAdmin) {
            // 展示拍卖底标设置中
            this.actionButton.setBackground(null);
            this.actionButton.setTextColor(getResources().getColor(R.color.auction_button_setting));
            this.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            this.actionButton.setBackgroundResource(R.mipmap.bg_goto_auction);
            this.actionButton.setTextColor(getResources().getColor(R.color.auction_button_normal));
            this.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

    }

    /**
     * Closes an open price dialog before redrawing, so the dialog does not stay over a state it no
     * longer matches.
     */
    public void refresh() {
        // 关闭拍卖设置弹窗
        dismissPriceSettingDialog();
        refreshView();
    }

    public synchronized void dismissPriceSettingDialog() {
        if (auctionPresenter == null || auctionPresenter.getLantaRen() == null) {
            return;
        }
        if (auctionPresenter.getLantaRen().getAuction_info() == null) {
            return;
        }

        if (this.priceSettingDialog != null && this.priceSettingDialog.isShowing())
            this.priceSettingDialog.dismiss();
    }

    /**
     * Closes the pay dialog when the status is not started, failed or succeeded. It stays open
     * while the auction is selling or the price is being set.
     */
    public synchronized void dismissPayDialogIfEnded() {
        if (auctionPresenter == null || auctionPresenter.getLantaRen() == null) {
            return;
        }
        if (auctionPresenter.getLantaRen().getAuction_info() == null) {
            return;
        }

        final AuctionInfo auctionInfo = auctionPresenter.getLantaRen().getAuction_info();

        if (auctionInfo.getStatus() == AuctionInfo.STATUS_NOT_STARTED
                || auctionInfo.getStatus() == AuctionInfo.STATUS_FAIL
                || auctionInfo.getStatus() == AuctionInfo.STATUS_SUCCESS
        ) {
            if (this.payDialog != null && this.payDialog.isShowing())
                this.payDialog.dismiss();
        }
    }

    /**
     * Shared by bind, refresh and any outside caller. It returns early without room or auction
     * info, leaving the views and lastStatus unchanged.
     */
    public synchronized void refreshView() {
        // 本地数据
        if (auctionPresenter == null || auctionPresenter.getLantaRen() == null) {
            return;
        }
        if (auctionPresenter.getLantaRen().getAuction_info() == null) {
            return;
        }

        final AuctionInfo auctionInfo = auctionPresenter.getLantaRen().getAuction_info();

        // 赋值
        contentText.setText("拍卖内容：" + auctionInfo.getContent());
        priceText.setText("起拍价：" + auctionInfo.getAmount());

        // 根据竞拍状态跟角色，提供不同的界面版本
        // 未开始
        if (auctionInfo.getStatus() == AuctionInfo.STATUS_NOT_STARTED) {
            statusText.setText("竞拍未开始");
        }
        // 底标设置中
        else if (auctionInfo.getStatus() == AuctionInfo.STATUS_SETTING_PRICE) {
            statusText.setText("竞拍未开始");
        }
        // 拍卖中-实时
        else if (auctionInfo.getStatus() == AuctionInfo.STATUS_IS_SELLING) {
            // 倒计时设置：过期时间有变化且尚未按此时间倒计时
            if (auctionInfo.getExpired_at() != 0 && auctionPresenter.getJoinTime() != auctionInfo.getExpired_at()
                    && (lastStatus != AuctionInfo.STATUS_IS_SELLING || expiredAt != auctionInfo.getExpired_at())) {
                // 开始倒计时
                startCountDown(auctionInfo);
            }
        }
        // 流拍
        // 成功
        else if (auctionInfo.getStatus() == AuctionInfo.STATUS_FAIL || auctionInfo.getStatus() == AuctionInfo.STATUS_SUCCESS) {
            // 结束倒计时
            releaseTimer();
            // 竞拍结束
            statusText.setText("竞拍未开始");
        }

        // Without a role the button cannot be chosen, so lastStatus is not updated either.
        if (callback == null) {
            return;
        }

        // The anchor sees the button only while the price is being set, and then only as a label
        // that matches no click branch.
        if (callback.isAnchor()) {
            actionButton.setVisibility(View.INVISIBLE);
            if (auctionInfo.getStatus() == AuctionInfo.STATUS_SETTING_PRICE) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("拍卖底价设置中…");
                setActionButtonStyle(true);
            }

        } else if (callback.isAdmin()) {
            // 竞拍管理员，可以执行设置底价
            // 未开始
            actionButton.setVisibility(View.VISIBLE);

            if (auctionInfo.getStatus() == AuctionInfo.STATUS_NOT_STARTED) {
                actionButton.setText("设置底价");
                setActionButtonStyle(false);

            } else if (auctionInfo.getStatus() == AuctionInfo.STATUS_SETTING_PRICE) {
                actionButton.setText("拍卖底价设置中…");
                setActionButtonStyle(true);
            } else if (auctionInfo.getStatus() == AuctionInfo.STATUS_IS_SELLING) {
                // 是否可以成交
                if (auctionInfo.canDeal()) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText("立即成交");
                    setActionButtonStyle(false);
                } else {
                    actionButton.setVisibility(View.INVISIBLE);
                }
            } else if (auctionInfo.getStatus() == AuctionInfo.STATUS_FAIL || auctionInfo.getStatus() == AuctionInfo.STATUS_SUCCESS) {
                actionButton.setText("设置底价");
                setActionButtonStyle(false);
            } else {
                actionButton.setText("设置底价");
                setActionButtonStyle(false);
            }

        } else {
            // 普通用户（游客/上麦用户）
            // 未开始
            if (auctionInfo.getStatus() == AuctionInfo.STATUS_NOT_STARTED) {
                // 是否已上麦
                if (callback.isOnMicSeat()) {
                    // 上麦用户隐藏按钮
                    actionButton.setVisibility(View.INVISIBLE);
                } else {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText("我要上麦");
                    setActionButtonStyle(false);
                }
            }
            // 设置底标中
            else if (auctionInfo.getStatus() == AuctionInfo.STATUS_SETTING_PRICE) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("拍卖底价设置中…");
                setActionButtonStyle(true);
            }
            // 拍卖中
            else if (auctionInfo.getStatus() == AuctionInfo.STATUS_IS_SELLING) {
                actionButton.setVisibility(View.VISIBLE);
                // During selling, a viewer on a mic seat may bid and any other viewer is offered a
                // mic first.
                actionButton.setText(callback.isOnMicSeat() ? "我要拍TA" : "我要上麦");
                setActionButtonStyle(false);
            }
            // 流拍
            else if (auctionInfo.getStatus() == AuctionInfo.STATUS_FAIL || auctionInfo.getStatus() == AuctionInfo.STATUS_SUCCESS) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("我要上麦");
                setActionButtonStyle(false);
            } else {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("我要上麦");
                setActionButtonStyle(false);
            }
        }

        // Stored last, so the countdown check above still sees the status from the previous
        // refresh.
        lastStatus = auctionInfo.getStatus();
    }

    public void setCallBack(AuctionCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the host screen. The three queries are read on each refreshView, and the two
     * actions are called from clicks.
     */
    public interface AuctionCallback {
        boolean isAnchor();

        boolean isAdmin();

        boolean isOnMicSeat();

        void onApplyMic();

        // 立即成交
        void onBuyNow();
    }

    /**
     * The one-argument constructor passes null attributes on to the two-argument one, which passes
     * both to the layout superclass.
     */
    public LantaRenAuctionTopView(Context context) {
        this(context, null);
    }

    public LantaRenAuctionTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
