/*
 * Holds one page of the guide: a layout resource, an offset value, and the ids of views inside the
 * layout that should react to taps. inflate2 inflates the layout once and keeps it for reuse. It
 * adds the layout to the given parent hidden and wires each listed id to the page's click
 * listener.
 */
package com.app.views.guideview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashSet;

import util.ViewUtils;
import highlight.HighlightInfo;

/**
 * 抽象类，具体每一页的样式由具体的实现类会决定
 */
public abstract class GuidePage {

    public OnPageClickListener clickListener;
    /**
     * Keeps ids in insertion order and drops duplicates.
     */
    public final LinkedHashSet<Integer> clickIds;
    public int layoutId;
    public int offset;
    public View view;

    public GuidePage(int layoutId) {
        this(layoutId, 0);
    }

    public GuidePage(int layoutId, int offset) {
        this.offset = offset;
        this.layoutId = layoutId;
        this.clickIds = new LinkedHashSet<>();
    }

    // 填充页面布局并添加到父容器
    public void inflate2(HighlightInfo info, ViewGroup parent) {
        // Inflated only on the first call; later calls add the same view instance again.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }
        ViewUtils.initView(view);

        parent.addView(view);
        // 添加后先设为不可见
        view.setVisibility(View.INVISIBLE);

        for (Integer id : clickIds) {
            View targetView = view.findViewById(id);
            if (targetView != null) {
                targetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so one set after inflation still
                        // applies; with none set, the tap does nothing.
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                });
            }
        }
    }

    public boolean hasClickIds() {
        return !clickIds.isEmpty();
    }

    // increase offset
    public void addOffset(int offset) {
        this.offset += offset;
    }

    public void setClickListener(OnPageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnPageClickListener {
        void onClick(View view);
    }

}
