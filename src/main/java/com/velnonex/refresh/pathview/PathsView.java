/*
 * Custom view that draws a set of paths through a PathsDrawable. Paths come from setPaths, or from
 * a String tag once inflation finishes. Layout gives the drawable the area inside the padding,
 * measurement asks for the paths' size plus padding, and onDraw hands drawing to the drawable.
 */
package com.velnonex.refresh.pathview;

import paths.PathsDrawable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class PathsView extends View {

    public PathsDrawable pathDrawer = new PathsDrawable();

    public PathsView(Context context) {
        super(context);
        initView(context,null,0);
    }

    public PathsView(Context context,AttributeSet attrs) {
        super(context,attrs);
        initView(context,attrs,0);
    }

    public PathsView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initView(context,attrs,defStyleAttr);
    }

    public final void initView(Context context,AttributeSet attrs,int defStyleAttr) {
        // Replaces the drawable created by the field initializer, so each constructor ends with a
        // fresh one.
        pathDrawer = new PathsDrawable();
    }

    /**
     * 描述：设置路径绘制器分解的路径
     */
    public void setPaths(String... paths) {
        pathDrawer.parsePaths(paths);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        pathDrawer.draw(canvas);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Lets a path be declared in layout XML through android:tag; a tag that isn't a String is
        // ignored.
        if(getTag() instanceof String) {
            setPaths(getTag().toString());
        }
    }

    @Override
    public void onLayout(boolean changed,int left,int top,int right,int bottom) {
        super.onLayout(changed,left,top,right,bottom);

        // Right and bottom are clamped to at least the left and top padding so the bounds never
        // invert; for example, width 100 with 60 padding on each side gives left 60 and right 60,
        // an empty area.
        pathDrawer.setBounds(
                getPaddingLeft(),
                getPaddingTop(),
                Math.max(right - left - getPaddingRight(),getPaddingLeft()),
                Math.max(bottom - top - getPaddingBottom(),getPaddingTop()));
    }

    @Override
    public void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
        // resolveSize keeps the requested paths-plus-padding size unless the parent's spec forces
        // an exact size or caps it lower.
        setMeasuredDimension(
                resolveSize(pathDrawer.getPathsWidth() + getPaddingLeft() + getPaddingRight(),widthMeasureSpec),
                resolveSize(pathDrawer.getPathsHeight() + getPaddingTop() + getPaddingBottom(),heightMeasureSpec));
    }
}
