/*
 * Draws a round avatar with an optional frame over it. The avatar image is clipped to an oval and
 * fills the view, and the frame image is stretched over the whole view on top of it. setAvatar
 * loads both images through the shared image loader, shows or hides the frame, and then asks for a
 * new layout. onLayout checks whether the frame is showing and, if it is, shrinks the avatar to
 * sit inside it.
 */
package com.app.views;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.api2.ApiProvider;
import app.api2.ImageLoader;

/**
 * A round avatar with an optional frame drawn over it. With a frame the avatar shrinks to sit
 * inside it; without one it fills the view.
 */
public class FrameAvatarView extends FrameLayout {
    /** Share of each side the frame takes around the avatar. */
    private static final float FRAME_INSET = 0.14f;

    public ImageView avatarView;
    public ImageView frameView;

    public FrameAvatarView(Context context) {
        this(context, null);
    }

    public FrameAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The oval uses the avatar's own width and height, not the parent's, so the clip follows
        // whatever bounds onLayout gives the avatar.
        avatarView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        avatarView.setClipToOutline(true);
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frameView = new ImageView(context);
        // FIT_XY stretches the frame image over the whole view, and because it is added second it
        // draws above the avatar.
        frameView.setScaleType(ImageView.ScaleType.FIT_XY);
        frameView.setVisibility(GONE);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** defaultAvatar shows while loading and when avatarUrl is empty; an empty frameUrl hides the frame. */
    public void setAvatar(String avatarUrl, int defaultAvatar, String frameUrl) {
        ImageLoader loader = ApiProvider.getImageLoader();
        loader.loadImageWithPlaceholder(avatarUrl, avatarView, defaultAvatar);
        if (TextUtils.isEmpty(frameUrl)) {
            // The drawable is cleared as well as hidden, so no earlier frame is left on the view.
            frameView.setVisibility(GONE);
            frameView.setImageDrawable(null);
        } else {
            frameView.setVisibility(VISIBLE);
            loader.loadImage(frameUrl, frameView, -1, true, false, false, null);
        }
        // onLayout sets the avatar's inset from the frame's visibility, so a new layout pass is
        // needed after the visibility changes.
        requestLayout();
    }

    public void loadAvatar(String avatarUrl, int defaultAvatar, String frameUrl) {
        setAvatar(avatarUrl, defaultAvatar, frameUrl);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (frameView.getVisibility() == VISIBLE) {
            // Each inset is 14% of its side and is relative to this view, hence right - left. For
            // example, a 100 x 80 px view gives insetX 14 and insetY round(11.2) = 11, so the
            // avatar is laid out at (14, 11, 86, 69).
            int insetX = Math.round((right - left) * FRAME_INSET);
            int insetY = Math.round((bottom - top) * FRAME_INSET);
            avatarView.layout(insetX, insetY, right - left - insetX, bottom - top - insetY);
        }
    }
}
