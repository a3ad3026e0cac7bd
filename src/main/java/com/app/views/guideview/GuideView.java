/*
 * Full-screen overlay that paints a translucent mask and cuts holes in it over the highlight
 * records, while page layouts sit on top as child views. In step mode only the record at
 * currentIndex is cut, and taps advance to the next page. In sequential mode every record is cut
 * at once, and a tap closes the overlay. The builder supplies records and pages through
 * setViewInfos and setLayoutStyles before attaching the view, and onDraw reads both. Touches are
 * intercepted when auto-advance is on and the current page has no clickable ids.
 */
package com.app.views.guideview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import highlight.HighlightInfo;

/**
 * 蒙版核心逻辑类
 */
public class GuideView extends FrameLayout implements View.OnClickListener {

    /**
     * Shared with the builder; index i of pages matches index i of viewInfos.
     */
    public List<GuidePage> pages;
    public List<HighlightInfo> viewInfos;
    public int maskColor;
    public PorterDuffXfermode xfermode;
    public Paint paint;
    public int cornerRadius;
    public int blurRadius;
    public BlurMaskFilter blurFilter;
    public boolean sequential;
    /**
     * Index of the page and record shown in step mode; it starts at 0 and only grows.
     */
    public int currentIndex;
    public boolean autoNext;
    public OnDismissListener dismissListener;
    public GuidePage.OnPageClickListener pageClickListener;

    public GuideView(@NonNull Context context) {
        this(context, null);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void applyShape(HighlightShape shape) {
    }

    public void dismiss2() {
        // The view is removed only while attached, so the dismiss listener fires at most once per
        // attachment.
        if ((ViewGroup) getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (dismissListener != null) dismissListener.dismiss();
        }
    }

    public void enableSequential() {
        sequential = true;
    }

    public void goNext() {
        // The view steps forward only in step mode and before the last record; otherwise the
        // overlay closes. Example: with three records, taps at index 0 and 1 advance, and a tap at
        // index 2 dismisses.
        if (!sequential && currentIndex != viewInfos.size() - 1) {
            showNextPage();
        } else {
            dismiss2();
        }
    }

    public final boolean isCurrentPageClickable() {
        // Pages must be set before touch or click handling calls this; a page with clickable ids
        // handles taps itself.
        return pages != null && pages.get(currentIndex) != null && pages.get(currentIndex).hasClickIds();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        HighlightShape shape = HighlightShape.Rectangle;
        // Black at alpha 204 of 255.
        maskColor = Color.argb(204, 0, 0, 0);
        // XOR is the default mode for cutting the holes; setPorterDuffMode can replace it.
        if (xfermode == null) xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        // FrameLayout skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        // The overlay is clickable so it consumes taps instead of passing them to the views
        // beneath.
        setClickable(true);
    }

    @Override
    public void onClick(View v) {
        // 如果当前页有可点击的view，则交给具体的view处理，否则跳转下一页或隐藏视图
        if (isCurrentPageClickable()) {
            return;
        }
        goNext();
    }

    /**
     * 模糊处理方法
     */
    public final void drawBlur(Canvas canvas, HighlightInfo info) {
        // These are the same shapes as drawHighlight, but drawn with the blur filter that onDraw
        // sets; Rectangle here has no rounded corners.
        switch (info.shape) {
            case NOLIGHT:
                paint.setColor(0x01ffffff);
                canvas.drawRect(info.x, info.y, info.x + info.width, info.y + info.height, paint);
                break;
            case Rectangle:
                canvas.drawRect(info.x, info.y, info.x + info.width, info.y + info.height, paint);
                break;
            case Oval:
                RectF rect = new RectF(info.x, info.y, info.x + info.width, info.y + info.height);
                canvas.drawOval(rect, paint);
                break;
            case Circle:
                canvas.drawCircle(info.x + info.width / 2, info.y + info.width / 2, info.width / 2, paint);
                break;
        }
    }

    /**
     * 高亮处理 仅绘制高亮区域
     */
    public final void drawHighlightOnly(Canvas canvas, HighlightInfo info) {
        drawHighlight(canvas, info);
    }

    /**
     * 高亮处理
     */
    public final void drawHighlight(Canvas canvas, HighlightInfo info) {
        // The color is reset on each call because a NOLIGHT draw leaves the paint almost
        // transparent.
        paint.setColor(Color.WHITE);
        switch (info.shape) {
            // Alpha 1 barely changes the mask, even under XOR, so no area is lit.
            case NOLIGHT:
                // 近乎透明的颜色
                paint.setColor(0x01ffffff);
                canvas.drawRect(info.x, info.y, info.x + info.width, info.y + info.height, paint);
                break;
            case Rectangle:
                // A cornerRadius of 0 gives square corners.
                canvas.drawRoundRect(info.x, info.y, info.x + info.width, info.y + info.height, cornerRadius, cornerRadius, paint);
                break;
            case Oval:
                RectF rect = new RectF(info.x, info.y, info.x + info.width, info.y + info.height);
                canvas.drawOval(rect, paint);
                break;
            case Circle:
                // Width serves as both center offset and diameter, which relies on Circle records
                // having equal width and height.
                canvas.drawCircle(info.x + info.width / 2, info.y + info.width / 2, info.width / 2, paint);
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing into an offscreen layer lets the XOR cut clear only the mask and not the
        // activity beneath; restoreToCount composites the layer back.
        int count = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        // 背景色
        canvas.drawColor(maskColor);

        if (sequential) {
            for (int i = 0; i < viewInfos.size(); i++) {
                HighlightInfo info = viewInfos.get(i);
                // The plain draws make each area opaque white. The later draw, with XOR,
                // combines opaque with opaque and leaves alpha 0, which cuts the hole.
                drawHighlight(canvas, info);

                // 绘制当前的
                drawHighlightOnly(canvas, info);
            }

            // PorterDuff 模式会根据源图像和目标图像进行比较然后做图形融合
            paint.setXfermode(xfermode);

            // The xfermode is set here, so every target is cut out.
            for (int i = 0; i < viewInfos.size(); i++) {
                drawHighlightOnly(canvas, viewInfos.get(i));
            }

        } else {
            if (viewInfos == null) {
                canvas.restoreToCount(count);
                return;
            }

            // With a single record, the plain draw makes the area opaque white and the XOR draw
            // clears it.
            HighlightInfo info = viewInfos.get(currentIndex);
            drawHighlight(canvas, info);
            paint.setXfermode(xfermode);
            drawHighlightOnly(canvas, info);
        }

        // The xfermode is cleared so that later drawing, including the blur pass, paints normally.
        paint.setXfermode(null);
        canvas.restoreToCount(count);

        // 模糊处理
        if (blurRadius > 0) {
            // The blur runs after the layer is restored, and with OUTER it draws only a soft edge
            // outside each shape.
            paint.setMaskFilter(blurFilter);
            if (sequential) {
                for (int i = 0; i < viewInfos.size(); i++) {
                    drawBlur(canvas, viewInfos.get(i));
                }
            } else {
                drawBlur(canvas, viewInfos.get(currentIndex));
            }
            paint.setMaskFilter(null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 自动跳转 并且当前页面 没有可点击事件
        if (autoNext && !isCurrentPageClickable()) {
            // Returning true routes the touch to this view, so child page views get none and the
            // tap reaches onClick.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void showNextPage() {
        // The previous page's views are cleared before the next page is inflated onto this
        // overlay.
        removeAllViews();
        currentIndex++;
        pages.get(currentIndex).inflate2(viewInfos.get(currentIndex), this);
    }

    public void setAlpha(@IntRange(from = 0L, to = 255L) int alpha) {
        // This int overload sets the mask's alpha from 0 to 255 and leaves the view's own float
        // alpha untouched.
        maskColor = Color.argb(alpha, 0, 0, 0);
    }

    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    public void setBlur(int blurRadius) {
        this.blurRadius = blurRadius;
        // Blur mask filters need software rendering, so hardware acceleration is turned off for
        // this view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER);
    }

    public void setLayoutStyles(List<GuidePage> pages) {
        this.pages = pages;
        // A tap on a page's clickable id closes the whole overlay.
        pageClickListener = new GuidePage.OnPageClickListener() {
            @Override
            public void onClick(View v) {
                dismiss2();
            }
        };

        // Only the page at currentIndex, normally the first, gets this listener.
        if (this.pages.get(currentIndex) != null)
            this.pages.get(currentIndex).setClickListener(pageClickListener);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener){
        this.dismissListener = onDismissListener;
    }

    public void setPorterDuffMode(PorterDuff.Mode mode) {
        xfermode = new PorterDuffXfermode(mode);
    }

    public void setRectangleRadius(int radius) {
        cornerRadius = radius;
    }

    public void setViewInfos(List<HighlightInfo> viewInfos) {
        this.viewInfos = viewInfos;
    }

    public interface OnDismissListener {
        void dismiss();
    }
}
