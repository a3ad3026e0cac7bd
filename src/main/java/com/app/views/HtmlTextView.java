/*
 * Renders an HTML string into a text view, with its own link handling and inline images.
 * setHtmlText parses the HTML with imageGetter and replaces each URLSpan with a LinkSpan that
 * reports to the callback. It then replaces emoticon tags when a map is set, and installs
 * LinkMovementMethod so the spans receive taps. LinkSpan sets linkClicked, which the click
 * listener installed by setCallback reads so that a link tap is not also counted as a text tap.
 * Each image starts as a fixed-size ImageHolder placeholder and is filled in when the loader
 * returns a bitmap.
 */
package com.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

import androidx.appcompat.widget.AppCompatTextView;

import app.api2.ApiProvider;
import app.emoticon2.EmoticonSpanHelper;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Emoticon;
import html.HtmlLinkHelper;

/**
 * Text view showing HTML: links call the callback's onLinkClick with their URL, a click elsewhere
 * on the text calls onTextClick, and images (<img src>) are loaded into the text at the size given
 * by setImageSize (in dp; by default as tall as the text).
 */
public class HtmlTextView extends AppCompatTextView {

    /**
     * Receives each link tap together with its URL. A tap on plain text goes to onTextClick, which
     * by default passes this callback to HtmlLinkHelper.
     */
    public interface LinkClickCallback {
        void onLinkClick(View v, String url);

        default void onTextClick() {
            HtmlLinkHelper.onTextClick(this);
        }
    }

    private LinkClickCallback callback;
    private Map<String, Emoticon> emoticonMap;
    private int imageWidth;
    private int imageHeight;
    // a link's onClick runs before the view's own click, which must then not count as a text click
    private boolean linkClicked;

    public HtmlTextView(Context context) {
        this(context, null);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(LinkClickCallback callback) {
        this.callback = callback;
        // The text-click listener is installed only here, so until setCallback is called a tap on
        // plain text does nothing.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is reset here, so the next tap on plain text counts again.
                if (linkClicked) {
                    linkClicked = false;
                    return;
                }
                if (HtmlTextView.this.callback != null) {
                    HtmlTextView.this.callback.onTextClick();
                }
            }
        });
    }

    /**
     * With a map, emoticon tags in the text (e.g. "[微笑]") show as their images.
     */
    public void setEmoticonMap(Map<String, Emoticon> emoticonMap) {
        this.emoticonMap = emoticonMap;
    }

    public void setImageSize(int width, int height) {
        // Sizes come in as dp and are stored as px, so setImageSize(20, 16) at density 3 gives 60
        // x 48 px. A value of 0 or less leaves that side to the fallback in imageGetter.
        float density = getResources().getDisplayMetrics().density;
        imageWidth = Math.round(width * density);
        imageHeight = Math.round(height * density);
    }

    @SuppressWarnings("deprecation")
    public void setHtmlText(String html) {
        // Null or empty HTML clears the text without any parsing.
        if (TextUtils.isEmpty(html)) {
            setText("");
            return;
        }
        Spanned spanned = Html.fromHtml(html, imageGetter, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        // Each URLSpan is replaced over the same range with the same flags, so a link tap goes to
        // the callback instead of URLSpan's own handling.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new LinkSpan(span.getURL()), start, end, flags);
        }
        if (emoticonMap != null) {
            // Emoticon images are sized to the text size in px, rounded.
            EmoticonSpanHelper.replaceEmoticons(getContext(), text, emoticonMap, Math.round(getTextSize()));
        }
        setText(text);
        // Without LinkMovementMethod, the ClickableSpans would receive no taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // Height falls back to the text size, and width falls back to the height. With no size
            // set, a 42 px text size gives a 42 x 42 px square.
            int height = imageHeight > 0 ? imageHeight : Math.round(getTextSize());
            int width = imageWidth > 0 ? imageWidth : height;
            final ImageHolder holder = new ImageHolder(width, height);
            // The holder is returned at once with its final bounds, so the text is laid out around
            // the image before it loads, and the bitmap only triggers a redraw. A null bitmap
            // leaves the space blank.
            ApiProvider.getImageLoader().loadBitmap(source, false, new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap bitmap) {
                    if (bitmap != null) {
                        holder.setImage(new BitmapDrawable(getResources(), bitmap));
                        invalidate();
                    }
                }
            });
            return holder;
        }
    };

    private class LinkSpan extends ClickableSpan {
        private final String url;

        LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            linkClicked = true;
            if (callback != null) {
                callback.onLinkClick(widget, url);
            }
        }
    }

    /** Keeps the image's place in the text while it loads, then draws it there. */
    private static class ImageHolder extends Drawable {
        private Drawable image;

        ImageHolder(int width, int height) {
            setBounds(0, 0, width, height);
        }

        void setImage(Drawable image) {
            // The loaded image takes the placeholder's bounds, so it is scaled to the size fixed
            // in imageGetter, whatever the bitmap's own size.
            image.setBounds(getBounds());
            this.image = image;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        /**
         * Alpha and color filter are not passed on to the loaded image.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
