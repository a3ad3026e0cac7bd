/*
 * Renders HTML into a Spannable through Ni2_2 and lets subclasses change it in onSpannable. It
 * turns on link movement when a link has a URL and hands any image placeholders to a
 * SpanImageLoadTask. Each call records its task in imageLoadTask, so only the latest call's text
 * is shown once its images finish, via SpanTextUpdater on the shared handler.
 */
package com.dorderix.view;

import movement.LinkMovementProvider;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.render.Ni2_2;

import net.nightwhistler.htmlspanner.spans.LinkSpan;

import app.spans.UrlPlaceholderSpan;

import imageloader.ImageAdapter;

public class SpanTextView extends AppCompatTextView {
    private static final String TAG = "SpanTextView";
    private LinkClickListener callback;
    private Ni2_2 htmlSpanner;
    /**
     * Static, so all instances post through one handler, bound to the looper of the thread that
     * first initializes this class.
     */
    static final Handler handler = new Handler();
    ImageAdapter adapter;
    /**
     * The task of the latest text; an earlier one that finishes later does not show its text.
     */
    SpanImageLoadTask imageLoadTask;

    public interface LinkClickListener {
        /**
         * @param view The widget that was clicked
         * @param url  the link that was clicked on
         */
        void onLinkClicked(View view, String url);
    }

    public void onLinkClick(String url) {
        Log.d("test link", this + " url :" + url);
        if (callback != null) {
            callback.onLinkClicked(this, url);
        }
    }

    public void setAdapter(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    public SpanTextView(@NonNull Context context) {
        super(context);
        htmlSpanner = new Ni2_2();
        init();
    }

    public SpanTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        htmlSpanner = new Ni2_2();
        init();
    }

    public SpanTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        htmlSpanner = new Ni2_2();
        init();
    }

    /**
     * Returns true at the first LinkSpan with a non-empty URL; links that have no URL do not, on
     * their own, enable link movement.
     */
    private boolean hasValidLink(Spannable spannableString) {
        LinkSpan[] linkSpans = spannableString.getSpans(0, spannableString.length(), LinkSpan.class);
        if (linkSpans != null) {
            for (LinkSpan span : linkSpans) {
                String url = span.getURL();
                if (!TextUtils.isEmpty(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void init() {
        // A zero mask stops automatic linkifying, so only links from the HTML are clickable; the
        // transparent highlight hides the selection drawn on a pressed link.
        setAutoLinkMask(0);
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setCallback(LinkClickListener callback) {
        this.callback = callback;
        //调用setHtmlText 前，设置回调，如果存在回调为空的情况。则打印error
    }

    public void setHtmlText(String html) {
        setHtmlText(html, 0, 0, 0);
    }

    public void setHtmlText(String html, int targetWidth, int targetHeight, int cornerRadius) {
        // Null or empty HTML changes nothing, and a task that is already running will still show
        // its text.
        if (TextUtils.isEmpty(html)) {
            return;
        }
        Spannable text = htmlSpanner.zw3(html);
        text = onSpannable(text);
        if (hasValidLink(text)) {
            if (callback == null) {
                Log.e(TAG, "存在a标签，但没有设置 ClickCallback 或 在 setHtmlText 前没有设置点击回调");
            }
            setMovementMethod(LinkMovementProvider.getInstance());
        }
        UrlPlaceholderSpan[] spans = text.getSpans(0, text.length(), UrlPlaceholderSpan.class);
        // An empty array still starts a task, which loads nothing and then posts the text through
        // the handler.
        if (spans != null) {
            imageLoadTask = new SpanImageLoadTask(this, spans, cornerRadius, targetWidth, targetHeight, text);
            imageLoadTask.start();
        } else {
            setText(text);
        }
    }

    /**
     * The default returns the input unchanged; the result must not be null, because its spans are
     * read next.
     */
    public Spannable onSpannable(Spannable spannable) {
        return spannable;
    }
}
