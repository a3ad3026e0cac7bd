/*
 * An SVGA view that resizes itself to the animation's native size. It does this by overriding the
 * load hook that its parent calls before playback starts. Only non-null entities change the layout
 * params.
 */
package com.app.svga;

import svga.VideoEntity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class AutoSvgaImageView extends SVGAImageView {
    public AutoSvgaImageView(Context context) {
        super(context);
    }

    public AutoSvgaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSvgaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onVideoEntityLoaded(VideoEntity videoItem) {
        super.onVideoEntityLoaded(videoItem);
        if (videoItem == null) {
            return;
        }
        // getLayoutParams is null until the view has been given params or added to a parent, so
        // this relies on the view being in a layout before loading finishes.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Sizes are truncated to whole pixels: a video of 300.7 by 200.2 becomes 300 by 200.
        layoutParams.width = (int) videoItem.getVideoSize().getWidth();
        layoutParams.height = (int)videoItem.getVideoSize().getHeight();
        setLayoutParams(layoutParams);
    }

}
