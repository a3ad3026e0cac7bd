/*
 * A guide page that, once the base class has inflated its layout, places it just below the
 * highlighted area and level with the area's left edge. It then shifts the pointer view right by
 * half the area's width.
 */
package guide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.views.guideview.GuidePage;

import highlight.HighlightInfo;

/**
 * A guide page from a layout, placed under the highlighted area with its pointer view
 * (pointerId) over the area's centre.
 */
public class LayoutInfo extends GuidePage {
    public final int pointerId;

    public LayoutInfo(int layoutId, int pointerId) {
        super(layoutId);
        this.pointerId = pointerId;
    }

    @Override
    public void inflate2(HighlightInfo info, ViewGroup parent) {
        super.inflate2(info, parent);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For example, an area at y 300 with height 80 and an offset of 10 gives a top margin of
        // 390.
        params.topMargin = info.y + info.height + offset;
        // A negative x is clamped to 0, so the page never starts left of its parent.
        params.leftMargin = Math.max(0, info.x);
        view.setLayoutParams(params);
        View pointer = view.findViewById(pointerId);
        if (pointer != null) {
            // The shift is relative to where the layout put the pointer; an area 200 px wide moves
            // it 100 px.
            pointer.setTranslationX(info.width / 2f);
        }
        view.setVisibility(View.VISIBLE);
    }
}
