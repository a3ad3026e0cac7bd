/*
 * Collects target views paired with guide pages, turns each target's on-screen bounds into a
 * highlight record, and attaches one full-screen GuideView to the activity's decor view to show
 * them. addPage fills two parallel lists whose indices must stay aligned. display rebuilds the
 * records from those lists on every call, hands records and pages to the GuideView, and inflates
 * either every page or only the first. Shape, padding and offset are read only when display runs,
 * so set them before showing.
 */
package com.app.views.guideview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import highlight.HighlightInfo;

/**
 * 新手引导构建器。
 */
public class GuideBuilder {

    /**
     * Rebuilt by display; index i holds the bounds of targetViews index i and belongs to pages
     * index i.
     */
    public List<HighlightInfo> viewInfos;
    public ViewGroup decorView;
    public GuideView guideView;
    public Context context;
    public List<View> targetViews;
    public List<GuidePage> pages;
    public HighlightShape shape = HighlightShape.Rectangle;
    public boolean showing = false;
    /**
     * Pixels added on every side of a target's bounds when its highlight record is made.
     */
    public int padding;
    /**
     * Added to every page's offset each time display runs, so a repeated display adds it again.
     */
    public int pageOffset;

    public GuideBuilder(Activity activity) {
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        context = activity;
        guideView = new GuideView(context);
        viewInfos = new ArrayList<>();
        targetViews = new ArrayList<>();
        pages = new ArrayList<>();
    }

    public GuideBuilder setOnDismissListener(GuideView.OnDismissListener listener) {
        guideView.setOnDismissListener(listener);
        return this;
    }

    /**
     * Waits for the next global layout so the targets have real sizes and screen positions; the
     * listener removes itself, so show runs only once.
     */
    public void showAfterLayout() {
        decorView.getViewTreeObserver()
            .addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        show();
                    }
                }
            );
    }

    public boolean isShowing() {
        return showing;
    }

    public final HighlightInfo createViewInfo(View targetView) {
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);

        HighlightInfo viewInfo = new HighlightInfo();
        // A shape stored as the target's tag, keyed by its own id, wins; a missing tag or a tag of
        // another type falls back to the builder's shape.
        if (targetView.getTag(targetView.getId()) == null) {
            viewInfo.shape = shape;
        } else {
            if (targetView.getTag(targetView.getId()) instanceof HighlightShape) {
                viewInfo.shape = (HighlightShape) targetView.getTag(targetView.getId());
            } else {
                viewInfo.shape = shape;
            }
        }

        switch (viewInfo.shape) {
            case Oval:
            case NOLIGHT:
            case CUSTOM:
            case Rectangle:
                viewInfo.x = location[0] - padding;
                viewInfo.y = location[1] - padding;
                viewInfo.width = targetView.getWidth() + padding * 2;
                viewInfo.height = targetView.getHeight() + padding * 2;
                break;
            case Circle:
                // Both sides get the larger padded side. Example: a 100x40 view at (0,0) with
                // padding 10 gives 120, x = -10 and y = -10 - ((60 - 20) - 10) = -40, so the
                // circle's center (50, 20) is the view's center.
                int radius = Math.max(targetView.getWidth() + padding * 2, targetView.getHeight() + padding * 2);
                viewInfo.width = radius;
                viewInfo.height = radius;
                viewInfo.x = location[0] - padding;
                viewInfo.y = location[1] - padding - ((radius / 2 - targetView.getHeight() / 2) - padding);
                break;
        }

        return viewInfo;
    }

    //点击自动消失或者跳转到下一页
    public GuideBuilder enableAutoNext() {
        // The overlay becomes its own click handler, so a tap on the mask reaches
        // GuideView.onClick.
        guideView.setOnClickListener(guideView);
        guideView.setAutoNext(true);
        return this;
    }

    public void showSequence() {
        try {
            display(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GuideBuilder addPage(View targetView, GuidePage page) {
        // A null target adds nothing to either list, so both lists keep the same length.
        if (targetView != null) {
            targetViews.add(targetView);
            pages.add(page);
        }
        return this;
    }

    public final void display(boolean isSequence) {
        viewInfos.clear();
        for (View targetView : targetViews) {
            viewInfos.add(createViewInfo(targetView));
        }
        guideView.setViewInfos(viewInfos);

        if (pageOffset != 0) {
            for (GuidePage guidePage : pages) {
                guidePage.addOffset(pageOffset);
            }
        }

        guideView.setLayoutStyles(pages);

        if (isSequence) {
            guideView.enableSequential();
            for (int i = 0; i < pages.size(); i++) {
                // Every page is inflated at once and paired with its record by index.
                pages.get(i).inflate2(viewInfos.get(i), guideView);
            }
        } else {
            // Only the first page is added here; GuideView inflates later pages as the user moves
            // on.
            pages.get(0).inflate2(viewInfos.get(0), guideView);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Adding a view that already has a parent throws, so a repeated display first detaches the
        // earlier attachment.
        if (guideView.getParent() != null) {
            decorView.removeView(guideView);
        }

        decorView.addView(guideView, layoutParams);
        showing = true;
    }

    public GuideBuilder setShape(HighlightShape shape) {
        this.shape = shape;
        guideView.applyShape(shape);
        return this;
    }

    public void show() {
        try {
            // Exceptions, such as those from an empty page list, are printed and not rethrown.
            display(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        // The flag is cleared even if the overlay was never attached; the dismiss listener fires
        // only when it was.
        showing = false;
        guideView.dismiss2();
    }

}
