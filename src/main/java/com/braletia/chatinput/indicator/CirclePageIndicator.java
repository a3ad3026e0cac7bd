/*
 * Draws one dot per page of the pager it follows, centred across its width. setViewPager
 * subscribes to page changes and onPageSelected moves the dark dot and redraws. The dot count is
 * read from the pager's adapter at each draw.
 */
package com.braletia.chatinput.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.util.DisplayHelper;

/**
 * A dot per page of a pager, the current page's dot dark.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    public ViewPager viewPager;
    public int currentPage;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius = DisplayHelper.dp2px(3);
    private final int gap = DisplayHelper.dp2px(8);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pager must not be null; a previous pager stops reporting to this view first.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    public int getPageCount() {
        // Without a pager or adapter the count is 0, and no dots are drawn.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the parent fixes it, the height wraps the dot diameter plus vertical padding,
        // while the width takes whatever the parent offers.
        int height = resolveSize(radius * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        // A single page gets no dots.
        if (count <= 1) {
            return;
        }
        // For example, 3 pages with a 6 px radius and a 16 px gap give 3·12 + 2·16 = 68 px. In a
        // 200 px view the first centre is at 66 + 6 = 72, followed by 100 and 128.
        float width = count * radius * 2 + (count - 1) * gap;
        float x = (getWidth() - width) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentPage ? Color.parseColor("#666666") : Color.parseColor("#D8D8D8"));
            canvas.drawCircle(x + i * (radius * 2 + gap), y, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
