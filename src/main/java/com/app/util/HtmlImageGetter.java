/*
 * Html calls getDrawable for each img tag, and it returns a placeholder at once while Glide loads
 * the image. When the bitmap arrives, the placeholder gets the image and its final bounds, and the
 * TextView's text is set again so its layout takes the new size.
 */
package com.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads the images of HTML text (img tags) into the TextView showing it: each image takes its
 * place once it has loaded, at the given size in dp, or at its own size when none is given.
 */
public class HtmlImageGetter implements Html.ImageGetter {
    private final TextView textView;
    private final int widthDp;
    private final int heightDp;

    public HtmlImageGetter(TextView textView) {
        this(textView, 0, 0);
    }

    public HtmlImageGetter(TextView textView, int widthDp, int heightDp) {
        this.textView = textView;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    @Override
    public Drawable getDrawable(String source) {
        final ImageHolder holder = new ImageHolder();
        // Until loading finishes, the placeholder has the requested size in pixels, or 0 x 0 when
        // no size is given, so it takes no room.
        int width = widthDp > 0 ? DisplayHelper.dp2px(widthDp) : 0;
        int height = heightDp > 0 ? DisplayHelper.dp2px(heightDp) : 0;
        holder.setBounds(0, 0, width, height);
        // Without a source or a context, the empty placeholder is returned and nothing is loaded.
        if (source == null || textView.getContext() == null) {
            return holder;
        }
        Glide.with(textView.getContext()).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // Each side falls back on its own to the bitmap's pixels: widthDp 100 and heightDp
                // 0 give 100dp wide and the bitmap's full height, not a proportional one.
                int w = widthDp > 0 ? DisplayHelper.dp2px(widthDp) : bitmap.getWidth();
                int h = heightDp > 0 ? DisplayHelper.dp2px(heightDp) : bitmap.getHeight();
                holder.image = new BitmapDrawable(textView.getResources(), bitmap);
                holder.image.setBounds(0, 0, w, h);
                holder.setBounds(0, 0, w, h);
                // Setting the same text again makes the TextView lay out its spans with the
                // holder's new bounds, so both bounds must be set before this call.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return holder;
    }

    /**
     * A ColorDrawable whose drawing is replaced: it paints nothing until image is set, then draws
     * image within image's own bounds.
     */
    private static final class ImageHolder extends ColorDrawable {
        Drawable image;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }
    }
}
