/*
 * Plays a single-loop SVGA animation for one lucky bag at a time. The SVGA view's visibility
 * doubles as the busy flag. playBag shows the view and sets its source. When the player reports
 * onStart, the callback resets the controller, hides the view again and starts the controller. The
 * controller is supplied through setController. release stops playback and drops both references,
 * after which playBag and onStart skip their view work.
 */
package com.draviria.m.luckyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.log3.BaseLogListener;
import app.log3.LogBinder;
import com.app.model.protocol.bean.LuckyBag;
import com.app.svga.SVGAImageView;
import com.draviria.m.luckybag.R;

import luckybag.LuckyBagController;

/**
 * 幸运袋动画展示视图。
 * 该类只负责播放幸运袋的动画效果，包括动画的初始化、播放控制等功能。
 * 当需要展示幸运袋动画时，外部调用 `playBag` 方法传入幸运袋数据即可触发动画播放。
 * <p>
 * - 实现步骤：
 * 1. 创建 LuckyBagAnimView 实例。
 * 2. 调用 `setController` 方法设置幸运袋管理类。
 * 3. 当接收到幸运袋数据时，调用 `playBag` 方法播放动画。
 */
public class LuckyBagAnimView extends RelativeLayout {
    /**
     * 幸运袋动画展示的 SVGA 视图
     */
    public SVGAImageView svgaImageView;
    /**
     * Null until setController is called, and onStart does nothing while it is null.
     */
    public LuckyBagController controller;

    public LuckyBagAnimView(Context context) {
        this(context, null);
    }

    public LuckyBagAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * 播放幸运袋动画
     *
     * @param bag 待播放动画的幸运袋数据
     */
    public void playBag(LuckyBag bag) {
        // The view is null only after release(), so playing after release is ignored.
        if (svgaImageView == null) {
            return;
        }
        //如果正在播放动画，则不进行新动画播放。
        if (svgaImageView.getVisibility() == VISIBLE) {
            return;
        }
        svgaImageView.setVisibility(VISIBLE);
        svgaImageView.setTag(bag);
        // The bag must be non-null, because its URL is read without a check.
        svgaImageView.setSource(bag.getSvga_url());
    }


    public BaseLogListener callback = new BaseLogListener() {
        @Override
        public void onPause() {
            // Pause, end and progress events are only forwarded to LogBinder; only onStart touches
            // this view.
            LogBinder.attach(this);
        }

        @Override
        public void onEnd() {
            LogBinder.detach(this);
        }

        @Override
        public void onStart() {
            if (controller == null) {
                return;
            }
            // Hiding the view between reset and start clears the busy flag, so the next playBag
            // can run.
            controller.reset();
            if (svgaImageView != null) {
                svgaImageView.setVisibility(GONE);
            }
            controller.start();
        }


        @Override
        public void onProgress(int i, double v) {
            LogBinder.configure(this, i, v);
        }
    };

    public final void initView(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_lucky_bag_anim_view, this, true);
        svgaImageView = view.findViewById(R.id.svga);
        svgaImageView.setLoops(1);
        // Field initializers run before the constructor body, so callback is already assigned when
        // initView is called from the constructor.
        svgaImageView.setCallback(callback);
    }


    public void setController(LuckyBagController controller) {
        this.controller = controller;
    }

    public void release() {
        controller = null;
        if (svgaImageView != null) {
            svgaImageView.stopAnimation(true);
            svgaImageView = null;
        }
    }


}
