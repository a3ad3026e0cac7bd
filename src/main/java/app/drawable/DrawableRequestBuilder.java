/*
 * Collects the drawables, scale types, fade duration, aspect ratio and listener for an image view
 * in public fields, then hands itself to a WebWidgetView in build(). The constructor stores the
 * Resources and calls reset(), so every new builder starts from the same defaults. Each setter
 * writes one field and returns the builder so calls can be chained, and each getter reads a field
 * back. build() first runs prepareOverlays(), which checks each overlay with
 * Preconditions.checkNotNull, and only then constructs the WebWidgetView from the builder.
 */
package app.drawable;

import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import app.util2.Preconditions;

import java.util.Arrays;
import java.util.List;

import graphics.ScaleType;

/**
 * 图片View构建器
 */
public class DrawableRequestBuilder {

    /**
     * Read back by getResources(); reset() leaves it alone, so it survives a reset.
     */
    public Resources resources;

    /**
     * Null means no overlay; setOverlay() stores either a one-element list or null.
     */
    public List<Drawable> overlays;

    /**
     * Set to 0 by reset(); setAspectRatio() stores any value it is given without checking it.
     */
    public float aspectRatio;

    public Drawable foregroundDrawable;

    public int fadeDuration;

    public ScaleType retryImageScaleType;

    public Drawable failImage;

    public ScaleType failImageScaleType;

    public ScaleType progressBarImageScaleType;

    public Drawable pressedStateOverlay;

    public ColorFilter colorFilter;

    public ScaleType placeholderImageScaleType;

    public LogLevel listener;

    public ScaleType imageScaleType;

    /**
     * Returned by getFocusPoint() and set to null by reset().
     */
    public PointF viewportImageOrigin;

    public Drawable placeholderImage;

    public Drawable errorDrawable;

    public Drawable fallbackDrawable;

    /**
     * Scale type that reset() gives to the retry, failure, progress bar and placeholder images.
     */
    public static final ScaleType defaultScale = ScaleType.CENTER_CROP;

    /**
     * Scale type that reset() gives to imageScaleType, which getTransitionScale() returns.
     */
    public static final ScaleType defaultTransitionScale = ScaleType.FIT_CENTER;

    /**
     * 恢复默认状态
     */
    public final void reset() {
        // 恢复到默认
        fadeDuration = 300;
        // Every field except resources is set here. The fade lasts 300 ms, the drawables, color
        // filter, overlays and listener become null, and the scale types take the two class
        // defaults.
        aspectRatio = 0;
        foregroundDrawable = null;
        retryImageScaleType = defaultScale;
        failImage = null;
        failImageScaleType = defaultScale;
        errorDrawable = null;
        progressBarImageScaleType = defaultScale;
        placeholderImage = null;
        placeholderImageScaleType = defaultScale;
        imageScaleType = defaultTransitionScale;
        viewportImageOrigin = null;
        colorFilter = null;
        fallbackDrawable = null;
        overlays = null;
        pressedStateOverlay = null;
        listener = null;

    }

    /**
     * Calling reset() here means a new builder holds the same defaults as a builder that has just
     * been reset.
     */
    public DrawableRequestBuilder(Resources resources) {
        this.resources = resources;
        reset();
    }

    public DrawableRequestBuilder setForeground(Drawable foreground) {
        foregroundDrawable = foreground;
        return this;
    }

    public DrawableRequestBuilder setProgressBarImageScaleType(ScaleType scaleType) {
        this.progressBarImageScaleType = scaleType;
        return this;
    }

    public DrawableRequestBuilder setFadeDuration(int durationMs) {
        this.fadeDuration = durationMs;
        return this;
    }

    public DrawableRequestBuilder setRetryImageScaleType(ScaleType scaleType) {
        this.retryImageScaleType = scaleType;
        return this;
    }

    public DrawableRequestBuilder setFailureImage(Drawable failureDrawable) {
        this.failImage = failureDrawable;
        return this;
    }

    public DrawableRequestBuilder setErrorDrawable(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
        return this;
    }

    public DrawableRequestBuilder setFailureImageScaleType(ScaleType scaleType) {
        this.failImageScaleType = scaleType;
        return this;
    }

    public DrawableRequestBuilder setPlaceholder(Drawable placeholderDrawable) {
        this.placeholderImage = placeholderDrawable;
        return this;
    }

    public DrawableRequestBuilder setPlaceholderScale(ScaleType scaleType) {
        this.placeholderImageScaleType = scaleType;
        return this;
    }

    public DrawableRequestBuilder setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public DrawableRequestBuilder setTransitionScale(ScaleType scaleType) {
        this.imageScaleType = scaleType;
        return this;
    }

    /**
     * Replaces any earlier overlay list instead of adding to it. Arrays.asList returns a
     * fixed-size list, so callers can't add to the list that getOverlays() returns.
     */
    public DrawableRequestBuilder setOverlay(Drawable overlay) {
        if (overlay == null) {
            this.overlays = null;
        } else {
            this.overlays = Arrays.asList(overlay);
        }
        return this;
    }

    public DrawableRequestBuilder setFallbackDrawable(Drawable fallbackDrawable) {
        this.fallbackDrawable = fallbackDrawable;
        return this;
    }

    /**
     * Wraps the drawable in a StateListDrawable that shows it only in the pressed state.
     * getPressedDrawable() therefore returns the wrapper, not the drawable that was passed in.
     */
    public DrawableRequestBuilder setPressedDrawable(Drawable overlay) {
        if (overlay == null) {
            this.pressedStateOverlay = null;
        } else {
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed}, overlay);
            this.pressedStateOverlay = drawable;
        }
        return this;
    }

    public DrawableRequestBuilder setListener(LogLevel listener) {
        this.listener = listener;
        return this;
    }

    public Drawable getForeground() {
        return foregroundDrawable;
    }

    public int getFadeDuration() {
        return fadeDuration;
    }

    public ScaleType getRetryImageScaleType() {
        return retryImageScaleType;
    }

    public Drawable getFailureImage() {
        return failImage;
    }

    public ScaleType getFailureImageScaleType() {
        return failImageScaleType;
    }

    public ScaleType getProgressBarImageScaleType() {
        return progressBarImageScaleType;
    }

    public Drawable getPlaceholder() {
        return placeholderImage;
    }

    public ScaleType getTransitionScale() {
        return imageScaleType;
    }

    public PointF getFocusPoint() {
        return viewportImageOrigin;
    }

    public Drawable getFallbackDrawable() {
        return fallbackDrawable;
    }

    /**
     * Returns the stored list itself, not a copy; null means no overlay was set.
     */
    public List<Drawable> getOverlays() {
        return overlays;
    }

    public ScaleType getPlaceholderScale() {
        return placeholderImageScaleType;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    public Drawable getPressedDrawable() {
        return pressedStateOverlay;
    }

    public LogLevel getListener() {
        return listener;
    }

    /**
     * Overlays are checked before any WebWidgetView exists, so a null overlay is caught at build
     * time.
     */
    public WebWidgetView build() {
        prepareOverlays();
        WebWidgetView request = new WebWidgetView(this);
        return request;
    }

    public Resources getResources() {
        return resources;
    }

    /**
     * 检查每个覆盖层都不为空
     */
    public final void prepareOverlays() {
        // A null list is skipped; otherwise every element goes through Preconditions.checkNotNull.
        List<Drawable> overlays = this.overlays;
        if (overlays != null) {
            for (Drawable overlay : overlays) {
                Preconditions.checkNotNull(overlay);
            }
        }
    }

}
