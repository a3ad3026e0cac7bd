/*
 * Off the UI thread, loads each URL placeholder's bitmap in turn and covers the placeholder with a
 * rounded image span in the shared Spannable. It then posts a SpanTextUpdater to the view's
 * handler, which shows the text only while this task is still the view's latest.
 */
package com.dorderix.view;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.Spanned;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.spans.CachedImageSpan;
import app.spans.UrlPlaceholderSpan;

import imageloader.DefaultImageAdapter;

public class SpanImageLoadTask extends Thread {
    public final UrlPlaceholderSpan[] spans;
    public final SpanTextView textView;
    public final int cornerRadius;
    public final int targetWidth;
    public final int targetHeight;
    public final Spannable text;

    public SpanImageLoadTask(SpanTextView textView, UrlPlaceholderSpan[] spans, int cornerRadius, int targetWidth, int targetHeight, Spannable text) {
        super();
        this.textView = textView;
        this.spans = spans;
        this.cornerRadius = cornerRadius;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.text = text;
    }

    @Override
    public void run() {
        if (textView.adapter == null) {
            textView.adapter = new DefaultImageAdapter();
        }
        for (UrlPlaceholderSpan span : spans) {
            Bitmap bitmap = textView.adapter.loadImage(span.getUrl());
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(textView.getContext().getResources(), bitmap);
            // The task's radius wins over the span's offset; for example, cornerRadius 0 and
            // offset 8 give radius 8, and both at 0 leave the corners square.
            if (cornerRadius > 0) {
                roundedBitmapDrawable.setCornerRadius(cornerRadius);
            } else {
                if (span.getOffset() > 0) {
                    roundedBitmapDrawable.setCornerRadius(span.getOffset());
                }
            }
            // A zero or negative target size falls back to the span's own size; for example,
            // targetWidth 0 with a span width of 120 gives 120.
            int width = targetWidth > 0 ? targetWidth : span.getWidth();
            int height = targetHeight > 0 ? targetHeight : span.getHeight();
            roundedBitmapDrawable.setBounds(0, 0, width, height);
            // Inclusive-exclusive lets text inserted at the start join the image span, but not
            // text inserted at the end.
            text.setSpan(new CachedImageSpan(roundedBitmapDrawable),
                    span.getStart(), span.getEnd(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.handler.post(new SpanTextUpdater(this));
    }
}
