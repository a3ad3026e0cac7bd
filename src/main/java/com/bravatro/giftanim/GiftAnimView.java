/*
 * Shows one gift notification: setAnimMessage fills avatar, nickname, gift name and image from a
 * GiftMessage, and playEnterAnimation slides the view in before starting playBounce. playBounce
 * pulses the count, runs a counting animation for multi-gift sends and calls itself again once per
 * combo step. Each step stamps the message's update time, and isExpired measures from that stamp
 * against displayDuration. The shown count lives as an Integer tag on giftNumView, shared by the
 * bounce loop and the counter, and each bounce also starts the highlight SVGA background when the
 * message asks for one.
 */
package com.bravatro.giftanim;

import svga.dynamic.DynamicItem;
import svga.dynamic.PlaybackCallback;
import svga.dynamic.DynamicDrawable;
import svga.dynamic.VideoItem;

import app.gift.GiftMessage;

import app.presenter.ImageLoader;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.model.CustomerCallback;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.widget.MagicTextView;

/**
 * 动画礼物提示
 */
public class GiftAnimView extends RelativeLayout {

    public RelativeLayout giftLayout;
    public SVGAImageView svgaView;
    public MagicTextView giftNumView; // 礼物数量
    public TextView nicknameView; // 用户昵称
    public TextView giftNameView; // 赠送的礼物名
    public ImageView giftImage; // 礼物图片
    public ImageView avatarView; // 头像
    public ImageLoader avatarLoader;
    public GiftMessage animMessage;
    /**
     * Parsed combox.svga, kept after the first successful load so later playGiftSvga calls skip
     * loading.
     */
    public VideoItem videoItem;
    /**
     * Milliseconds a message may go without an update before isExpired reports true; playBounce
     * lowers it to 1000 for multi-gift sends, and nothing in this class sets it back.
     */
    public int displayDuration = 3500;

    public GiftAnimView(Context context) {
        super(context);
        initViews();
    }

    public GiftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GiftAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_anim, this);
        // -2 is WRAP_CONTENT, so the view sizes itself to the inflated layout in both directions.
        setLayoutParams(new LinearLayout.LayoutParams(-2, -2));

        giftLayout = findViewById(R.id.rl_gift);
        this.svgaView = findViewById(R.id.svga_bg);
        giftNumView = findViewById(R.id.mtv_gift_num);
        nicknameView = findViewById(R.id.tv_nickname);
        giftNameView = findViewById(R.id.tv_gift_name);
        giftImage = findViewById(R.id.iv_gift);
        avatarView = findViewById(R.id.iv_avatar);
        avatarLoader = new ImageLoader(R.mipmap.icon_default_avatar);
    }

    /**
     * 判断重复礼物
     */
    public synchronized boolean isDuplicate(GiftMessage animMessage) {
        if (this.animMessage == null) {
            return false;
        }

        if (animMessage.getGiftNum() > 1) {
            return false;
        }

        GiftMessage message = this.animMessage;
        return animMessage.getUserName().equals(message.getUserName())
            && animMessage.getGiftName().equals(message.getGiftName())
            && animMessage.getGiftNum() == message.getGiftNum()
            && animMessage.getReceiverId() == message.getReceiverId()
            && !message.isRemoving();
    }

    /**
     * 是否过时
     */
    public boolean isExpired() {
        if (animMessage == null) {
            return false;
        }

        long now = System.currentTimeMillis();
        // Example: with the default 3500 ms, a message last stamped at 10000 is expired from 13500
        // onward.
        return now - this.animMessage.getUpdateTime() >= displayDuration;
    }

    /**
     * 播放入场动画
     */
    public void playEnterAnimation() {
        if (giftNumView != null) {
            // The tag starts at 1 so the first x1 and the combo stepping in playBounce both begin
            // from one.
            giftNumView.setTag(1);
        }

        TranslateAnimation animation = (TranslateAnimation) AnimationUtils
            .loadAnimation(getContext(), R.anim.anim_gift_in);
        startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The count appears only after the slide-in ends, and then the bounce loop takes
                // over.
                giftNumView.setVisibility(View.VISIBLE);
                giftNumView.setText("x" + giftNumView.getTag());
                playBounce(giftNumView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        playGiftSvga();
    }


    /**
     * Counts from 0 to giftNum + 1 over duration ms and shows each value up to giftNum; the extra
     * end value is never shown but still lands in the tag. Example: giftNum 10 shows X0 to X10 and
     * leaves the tag at 11. Each update also refreshes the update time so the view doesn't expire
     * mid-count, and errors inside an update are swallowed. A non-positive duration skips the
     * animation.
     */
    public final void animateNumber(final MagicTextView numView, int giftNum, long duration) {
        if (duration <= 0) {
            return;
        }
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, giftNum + 1);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    int giftNum = Integer.parseInt(valueAnimator.getAnimatedValue().toString());
                    if (giftNum <= animMessage.getGiftNum()) {
                        numView.setText("X" + giftNum);
                    }
                    animMessage.setUpdateTime(System.currentTimeMillis());
                    numView.setTag(giftNum);
                } catch (Exception e) {
                }
            }
        });

        valueAnimator.start();
    }

    public void setAnimMessage(GiftMessage anim) {
        // Stored before the null check, so a null both clears the current message and hides the
        // view.
        animMessage = anim;
        if (anim == null) {
            // Hiding is posted rather than done at once, so it runs later from the view's message
            // queue.
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.INVISIBLE);
                }
            });

            return;
        }

        // The selected state follows isNoble, for the layout to style.
        giftLayout.setSelected(anim.isNoble());

        if (TextUtils.isEmpty(anim.getContent())) {
            giftNameView.setText("");
        } else {
            // Content is read as HTML markup; null or empty content clears the text.
            giftNameView.setText(Html.fromHtml(anim.getContent()));
        }

        nicknameView.setText(anim.getUserName());
        avatarLoader.displayImage(anim.getGiftUrl(), giftImage, R.mipmap.icon_default_gift);
        avatarLoader.displayAvatar(anim.getUserAvatar(), avatarView);
        // Resets the count tag and stamps the update time, so a new message starts at x1 and
        // counts as fresh.
        giftNumView.setTag(1);
        anim.setUpdateTime(System.currentTimeMillis());
    }

    /**
     * 播放弹弹弹
     */
    public synchronized void playBounce(final View target) {
        // Scales target from 1.5 down to 1.0 on both axes with an overshoot; when the scaling
        // ends, it advances the tag and repeats until the tag passes the combo count. Example with
        // giftNum 1 and combo count 3: x1 bounces for 180 ms, then x2 and x3 follow, and a tag of
        // 4 ends the loop and marks the combo over. target must be a MagicTextView whose tag holds
        // an Integer.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(target, "scaleX", 1.5f, 1.0f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(target, "scaleY", 1.5f, 1.0f);

        final int giftNum = (animMessage != null) ? animMessage.getGiftNum() : 1;
        // Duration by gift count: over 3000 gives 15000 ms, 1314 to 3000 gives 10000, 999 to 1313
        // gives 8000, 520 to 998 gives 5000, 30 to 519 gives 50 ms per gift (100 gives 5000), 2 to
        // 29 gives 50 per gift plus 200 (5 gives 450), and anything else gives 180.
        long duration = 180;

        if (giftNum > 3000) {
            duration = 15000;
        } else if (giftNum >= 1314) {
            duration = 10000;
        } else if (giftNum >= 999) {
            duration = 8000;
        } else if (giftNum >= 520) {
            duration = 5000;
        } else if (giftNum >= 188) {
            duration = giftNum * 50;
        } else if (giftNum >= 66) {
            duration = giftNum * 50;
        } else if (giftNum >= 30) {
            duration = giftNum * 50;
        } else if (giftNum > 1) {
            duration = giftNum * 50 + 200;
        }

        AnimatorSet set = new AnimatorSet();
        // 设置动画的执行时间
        set.setDuration(duration);
        // 设置越界回弹效果
        set.setInterpolator(new OvershootInterpolator());
        // 缩放
        set.playTogether(objectAnimatorX, objectAnimatorY);
        // 启动动画
        set.start();
        // 数字变化的动画
        if (giftNum > 1) {
            // The counter runs 200 ms shorter than the bounce so it finishes first and its last
            // value is in the tag when onAnimationEnd advances it; the shortest case, 2 gifts,
            // still gets 100 ms.
            displayDuration = 1000;
            animateNumber((MagicTextView) target, giftNum, duration - 200);
        }
        // 监听动画什么时候执行结束
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Stops the loop if the message was cleared in the meantime.
                if (animMessage == null) {
                    return;
                }

                target.setTag((int) target.getTag() + 1);
                if ((int) target.getTag() <= animMessage.getComboCount()) {
                    ((MagicTextView) target).setText("x" + target.getTag());
                    animMessage.setUpdateTime(System.currentTimeMillis());
                    playBounce(target);
                } else {
                    animMessage.setComboAnimationOver(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        playGiftSvga();
    }

    public GiftMessage getAnimMessage() {
        return animMessage;
    }

    public void playGiftSvga() {
        // Only messages with a positive highlight level get the SVGA background.
        if (animMessage == null) {
            return;
        }

        if (animMessage.getHighlight() <= 0) {
            return;
        }

        svgaView.setCallback(new PlaybackCallback() {
            @Override
            public void onStart() {
                if (svgaView != null) {
                    svgaView.stopAnimation(true);
                }
            }

            @Override
            public void onProgress(int i, double v) {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onEnd() {
                if (svgaView != null) {
                    svgaView.stopAnimation(true);
                }
            }
        });

        // Reuse path: the cached animation gets a fresh background bitmap, which changes when the
        // highlight level has changed.
        if (videoItem != null) {
            DynamicItem dynamicItem = new DynamicItem();
            dynamicItem.putBitmap(
                    BitmapFactory.decodeResource(getContext().getResources(), getStarBgRes()),
                    "img_beijing");
            DynamicDrawable drawable = new DynamicDrawable(videoItem, dynamicItem);
            svgaView.setImageDrawable(drawable);
            svgaView.startAnimation();
        } else {
            // 开始加载SVGA的帧动画
            svgaView.loadWithCallback("combox.svga", new CustomerCallback() {
                @Override
                public void customerCallback(int vid) {
                    // -1 from the loader means loading failed; videoItem stays null, so the next
                    // call tries loading again.
                    if (vid == -1) {
                        // svga动画加载失败，停止播放
                        MLog.i("GiftAnimView", "combox.svga error");
                        if (svgaView != null) {
                            svgaView.stopAnimation(true);
                        }

                        return;
                    }

                    //得到动画资源
                    videoItem = svgaView.getVideoEntity();
                    // svga 背景图
                    DynamicItem dynamicItem = new DynamicItem();
                    // The background chosen by highlight level goes into the animation's
                    // img_beijing slot.
                    dynamicItem.putBitmap(BitmapFactory
                                    .decodeResource(getContext().getResources(), getStarBgRes()),
                            "img_beijing");
                    DynamicDrawable drawable = new DynamicDrawable(videoItem, dynamicItem);
                    svgaView.setImageDrawable(drawable);
                    svgaView.startAnimation();
                }
            });
        }
    }

    public int getStarBgRes() {
        // Highlight levels 1 to 5 map to the matching background; any other level, or no message,
        // falls back to the first.
        int res = R.mipmap.bg_gift_combox_1;
        if (animMessage == null) {
            return res;
        }

        switch (animMessage.getHighlight()) {
            case 1:
                res = R.mipmap.bg_gift_combox_1;
                break;
            case 2:
                res = R.mipmap.bg_gift_combox_2;
                break;
            case 3:
                res = R.mipmap.bg_gift_combox_3;
                break;
            case 4:
                res = R.mipmap.bg_gift_combox_4;
                break;
            case 5:
                res = R.mipmap.bg_gift_combox_5;
                break;
            default:
                res = R.mipmap.bg_gift_combox_1;
                break;
        }
        return res;
    }
}
