/*
 * Shows the current lucky bag as a count badge, an icon and a description or countdown. The bag
 * comes from a LuckyBagController that is built with this view as its LuckyBagDisplay, and refresh
 * and playAnimation are its display hooks. Bags enter through setBags, addBag and handleBagStatus.
 * Clicks and countdown completion leave through Callback. At most one CountDownTimer is alive at a
 * time. release cancels it, releases the linked animation view and the controller, and nulls the
 * controller so later calls return early.
 */
package com.draviria.m.luckyview;

import luckybag.LuckyBagDisplay;
import luckybag.LuckyBagController;

import app.presenter.ImageLoader;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.DebouncedClickListener;
import app.videocall.TimeFormatter;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.LuckyBag;
import com.app.svga.SVGAImageView;
import com.draviria.m.luckybag.R;

import java.util.List;

/**
 * 幸运袋标签展示视图。
 * 此类用于显示和管理幸运袋的相关信息，包括幸运袋的数量、图标、描述文本等。
 * 它还负责处理幸运袋的倒计时逻辑，以及与外部交互的回调。
 */

public class LuckyBagTagView extends RelativeLayout implements LuckyBagDisplay {
    //  展示幸运袋显示的标签：数量，文字等
    public AnsenTextView numberText, descriptionText;
    public SVGAImageView iconView;
    //幸运袋动画
    public LuckyBagAnimView animLayout;
    /**
     * May stay null; both the click path and the countdown's onFinish check it before use.
     */
    public Callback callBack;
    /**
     * Created in the constructor and nulled by release(); almost every method returns early once
     * it is null.
     */
    public LuckyBagController bagManager;
    //倒计时
    public CountDownTimer countDownTimer;
    public ImageLoader imageLoader = new ImageLoader(-1);


    // 点击时把当前幸运袋交给回调
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            // A click is ignored unless a callback, a controller and a current bag all exist.
            if (callBack == null) {
                return;
            }
            if (bagManager == null) {
                return;
            }
            LuckyBag bag = bagManager.current();
            if (bag == null) {
                return;
            }
            callBack.onBagClicked(bag);
        }
    };

    public LuckyBagTagView(Context context) {
        this(context, null);
    }

    public LuckyBagTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The controller is created before initView, and the field initializers (clickListener,
        // imageLoader) have already run by this point.
        bagManager = new LuckyBagController(this);
        initView(context);

    }


    @Override
    public synchronized void refresh(boolean fromRefresh) {
        if (bagManager == null) {
            return;
        }
        LuckyBag bag = bagManager.current();
        // With no current bag or a zero count, the tag hides, the controller is emptied and any
        // countdown is stopped.
        if (bag == null || bagManager.count() < 1) {
            setVisibility(GONE);
            bagManager.clear();
            cancelCountDown();
            return;
        }


        setVisibility(VISIBLE);
        if (numberText != null) {
            numberText.setVisibility(VISIBLE);
            // Counts above 99 are capped by formatCount, so 150 bags show as "99+" and 7 shows as
            // "7".
            numberText.setText(formatCount(bagManager.count()));
        }
        // 刷新时如果还有多个幸运袋，只更新数量
        if (fromRefresh && bagManager.count() > 1) {
            return;
        }

        // A rob_at of 0 is treated as having no countdown, so the description and the active icon
        // are shown at once.
        if (bag.getRob_at() == 0) {
            cancelCountDown();
            descriptionText.setText(bag.getDescription());
            if (iconView != null) {
                imageLoader.loadIcon(bag.getActive_icon_url(), iconView, -1);
            }

        } else {
            // Otherwise the normal icon is shown and startCountDown decides whether to tick or to
            // switch straight to the active state.
            if (iconView != null) {
                imageLoader.loadIcon(bag.getIcon_url(), iconView, -1);
            }
            startCountDown(bag);
        }


    }

    public final String formatCount(int count) {
        if (count > 99) {
            return "99+";
        } else {
            return String.valueOf(count);
        }
    }

    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void startCountDown(LuckyBag luckyBag) {
        cancelCountDown();
        long currentTime = luckyBag.getCurrent_at();
        // Both values are in seconds. For example, rob_at 1000 and current_at 940 give 60, which
        // makes a 60000 ms timer ticking every 1000 ms.
        long delayTime = luckyBag.getRob_at() - currentTime;
        if (delayTime > 0) {
            //服务器返回的时间单位是秒
            countDownTimer = new CountDownTimer(delayTime * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    if (descriptionText != null) {
                        // The remaining milliseconds become whole seconds, so 59500 displays as
                        // 59.
                        descriptionText.setText(TimeFormatter.formatDuration(l / 1000 < 1 ? 0 : l / 1000));
                    }
                }

                @Override
                public void onFinish() {
                    if (bagManager == null) {
                        return;
                    }
                    // This re-reads the controller's current bag at finish time, which is the one
                    // reported as expired and then shown in its active state.
                    LuckyBag bag = bagManager.current();
                    if (callBack != null) {
                        callBack.onBagExpired(bag);
                    }
                    if (descriptionText != null) {
                        descriptionText.setText(bag.getDescription());
                    }
                    if (iconView != null) {
                        imageLoader.loadIcon(bag.getActive_icon_url(), iconView, -1);
                    }
                }
            };
            countDownTimer.start();
        } else {
            // A start time already reached or passed goes straight to the active description and
            // icon without a timer.
            if (descriptionText != null) {
                descriptionText.setText(luckyBag.getDescription());
            }
            if (iconView != null) {
                imageLoader.loadIcon(luckyBag.getActive_icon_url(), iconView, -1);
            }
        }
    }

    @Override
    public void playAnimation(LuckyBag luckyBag) {
        if (animLayout != null) {
            animLayout.playBag(luckyBag);
        }
    }

    public synchronized void handleBagStatus(LuckyBag controller) {
        if (controller == null) {
            return;
        }
        int status = controller.getStatus();
        // Statuses 0 and 5 are ignored, and every other status hands the bag to the controller
        // through markUpdated.
        if (status == 0 || status == 5) {


        } else {
            if (bagManager != null) {
                bagManager.markUpdated(controller);
            }
        }
    }

    public synchronized void addBag(LuckyBag luckyBag) {
        if (luckyBag == null) {
            return;
        }
        // A bag without the animation flag is inserted. A bag that animates, or one with rob_at 0,
        // is passed to show. So a non-animated bag with a countdown is only inserted, and a
        // non-animated bag with rob_at 0 is both inserted and shown.
        if (!luckyBag.isPlayAnimation()) {
            if (bagManager != null) {
                bagManager.insert(luckyBag);
            }
        }

        //如果需要播放动画，或者没有倒计时
        if (luckyBag.isPlayAnimation() || luckyBag.getRob_at() == 0) {
            //更新视图
            if (bagManager != null) {
                bagManager.show(luckyBag);
            }
        }
    }

    /**
     * The timer is cancelled first so onFinish cannot fire against a controller that is being torn
     * down.
     */
    public void release() {
        cancelCountDown();
        if (animLayout != null) {
            animLayout.release();
        }
        if (bagManager != null) {
            bagManager.clear();
            bagManager.release();
            bagManager = null;
        }
    }


    public interface Callback {
        void onBagClicked(LuckyBag bag);

        void onBagExpired(LuckyBag luckyBag);

    }

    public void setBags(List<LuckyBag> luckyBags) {
        if (bagManager == null) {
            return;
        }
        // The old bags are cleared first. An empty or null list then runs refresh(false), which
        // hides the tag. Otherwise loadBags hands the list to the controller.
        bagManager.clear();
        if (luckyBags == null || luckyBags.isEmpty()) {
            refresh(false);
            return;
        }
        bagManager.loadBags(luckyBags);
    }

    public void setAnimLayout(LuckyBagAnimView animLayout) {
        this.animLayout = animLayout;
        if (this.animLayout != null) {
            // The animation view shares this tag's controller, so its onStart reset and start act
            // on the same bags this tag displays.
            this.animLayout.setController(bagManager);
        }
    }

    public void setCallBack(Callback callBack) {
        this.callBack = callBack;
    }

    public final void initView(Context context) {


        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_lucky_bag_view, this, true);
        numberText = view.findViewById(R.id.tv_lucky_num);
        descriptionText = view.findViewById(R.id.tv_lucky_description);
        iconView = view.findViewById(R.id.svga_bag);
        // inflate with attachToRoot true returns this view itself, so the whole tag area is
        // clickable.
        view.setOnClickListener(clickListener);
    }


}
