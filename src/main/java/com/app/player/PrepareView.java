/*
 * Builds its two children in code: a full-size, centre-cropped thumbnail and a centred play icon
 * on top of it.
 */
package com.app.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * What a video item shows before it plays: the video's thumbnail, filling the view, with a play
 * mark in the middle.
 */
public class PrepareView extends FrameLayout {
    private final ImageView thumbView;

    public PrepareView(Context context) {
        // The constructors chain to the three-argument one, so every path builds the same two
        // children.
        this(context, null);
    }

    public PrepareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrepareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView playView = new ImageView(context);
        playView.setImageResource(android.R.drawable.ic_media_play);
        // Added second, so FrameLayout draws it above the thumbnail.
        addView(playView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Callers load the image into this view; PrepareView sets none itself.
     */
    public ImageView getThumbView() {
        return thumbView;
    }
}
