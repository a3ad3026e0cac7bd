// Stands in for the SVGA player's SVGAImageView (com.opensource.svgaplayer, not served by any
// registry), with only the members the app calls. Playing runs the drawable's frame counter from
// the first frame to the last at the movie's frame rate, as the player does, and reports through
// the callback: onProgress each frame, onStart when a loop ends and the next begins (the player's
// onRepeat), onEnd when the last loop is over. What is drawn is the drawable's business.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import svga.dynamic.DynamicDrawable;
import svga.dynamic.PlaybackCallback;
import svga.dynamic.VideoItem;

public class SVGAImageView extends ImageView {
    private PlaybackCallback callback;
    private int loops;
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * How many times the movie plays; 0 or less plays it until stopped.
     */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void startAnimation() {
        stopAnimation(false);
        Drawable drawable = getDrawable();
        if (!(drawable instanceof DynamicDrawable)) {
            return;
        }
        final DynamicDrawable svgaDrawable = (DynamicDrawable) drawable;
        svgaDrawable.setScaleType(getScaleType());
        VideoItem videoItem = svgaDrawable.getVideoItem();
        final int frames = Math.max(1, videoItem.getFrames());
        int fps = videoItem.getFPS() > 0 ? videoItem.getFPS() : 20;
        svgaDrawable.setFrame(0);
        svgaDrawable.setPaused(false);
        animator = ValueAnimator.ofInt(0, frames - 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(frames * 1000L / fps);
        animator.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        animator.addUpdateListener(animation -> {
            int frame = (int) animation.getAnimatedValue();
            svgaDrawable.setFrame(frame);
            if (callback != null) {
                callback.onProgress(frame, (frame + 1) / (double) frames);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                svgaDrawable.setPaused(true);
                if (callback != null) {
                    callback.onEnd();
                }
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        stopAnimation(true);
    }

    /**
     * Stops at the current frame; with clear the view shows nothing until started again.
     */
    public void stopAnimation(boolean clear) {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator = null;
        }
        Drawable drawable = getDrawable();
        if (drawable instanceof DynamicDrawable) {
            ((DynamicDrawable) drawable).setPaused(clear);
        }
    }

    /** Stops and drops the movie: the view shows nothing until a movie is set again. */
    public void clear() {
        stopAnimation(true);
        setImageDrawable(null);
    }
}
