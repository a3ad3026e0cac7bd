/*
 * Turns a small HTML subset into a Spannable by registering one handler per tag on HtmlSpanner in
 * the constructor; zw3 then hands the whole string to fromHtml. Inline handlers push spans over
 * their element's text range into the run's LogLevel, and the br and img handlers also append a
 * character to the builder. The p, div and center handlers keep each paragraph on a line of its
 * own and pass the paragraph range on to ApiService together with an ImageResult style. A missing
 * or unparsable color, size, href or src adds no span for that attribute instead of failing.
 */
package app.render;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import net.nightwhistler.htmlspanner.spans.LinkSpan;

import app.spans.UrlPlaceholderSpan;
import handlers.ApiService;
import markup.Cursor;
import richtext.AlignTagHandler;
import spanner.SpanContext;
import style.ImageResult;

/**
 * The app's HTML for rich text: b/strong, i/em, u, font (color, size in px), a (a LinkSpan with
 * href), br, p and div (paragraphs, with align), center, and img (an object character carrying a
 * UrlPlaceholderSpan for src, sized by width and height when given).
 */
public class Ni2_2 extends HtmlSpanner {

    public Ni2_2() {
        // The b and strong tags map to Typeface.BOLD, and i and em map to Typeface.ITALIC; each
        // registration gets its own StyleHandler instance.
        registerHandler("b", new StyleHandler(Typeface.BOLD));
        registerHandler("strong", new StyleHandler(Typeface.BOLD));
        registerHandler("i", new StyleHandler(Typeface.ITALIC));
        registerHandler("em", new StyleHandler(Typeface.ITALIC));
        registerHandler("u", new SpanHandler() {
            @Override
            public void applySpanRange(Cursor cLine, SpannableStringBuilder ssb, int start, int end, LogLevel iFormat) {
                iFormat.pushSpan(new UnderlineSpan(), start, end);
            }
        });
        registerHandler("font", new FontHandler());
        registerHandler("a", new SpanHandler() {
            @Override
            public void applySpanRange(Cursor cLine, SpannableStringBuilder ssb, int start, int end, LogLevel iFormat) {
                String href = cLine.getAttribute("href");
                if (href != null) {
                    // Without an href the element stays plain text, because no LinkSpan is pushed.
                    iFormat.pushSpan(new LinkSpan(href), start, end);
                }
            }
        });
        registerHandler("br", new SpanHandler() {
            @Override
            public void applySpanRange(Cursor cLine, SpannableStringBuilder ssb, int start, int end, LogLevel iFormat) {
                // A br adds only a line break and pushes no span, so start and end go unused.
                ssb.append('\n');
            }
        });
        // The p and div tags go through AlignTagHandler around a BlockHandler with a default
        // ImageResult, while center skips AlignTagHandler and gives its BlockHandler a fixed
        // CENTER alignment.
        registerHandler("p", new AlignTagHandler(new BlockHandler(new ImageResult())));
        registerHandler("div", new AlignTagHandler(new BlockHandler(new ImageResult())));
        registerHandler("center", new BlockHandler(new ImageResult(ImageResult.TextAlignment.CENTER)));
        registerHandler("img", new ImageHandler());
    }

    /**
     * The styled text of html.
     */
    public Spannable zw3(String html) {
        // Every call runs the handlers registered in the constructor over html.
        return fromHtml(html);
    }

    /**
     * One class serves every bold or italic tag and differs only in the Typeface style it stores.
     */
    static final class StyleHandler extends SpanHandler {
        private final int style;

        StyleHandler(int style) {
            this.style = style;
        }

        @Override
        public void applySpanRange(Cursor cLine, SpannableStringBuilder ssb, int start, int end, LogLevel iFormat) {
            iFormat.pushSpan(new StyleSpan(style), start, end);
        }
    }

    static final class FontHandler extends SpanHandler {
        @Override
        public void applySpanRange(Cursor cLine, SpannableStringBuilder ssb, int start, int end, LogLevel iFormat) {
            String color = cLine.getAttribute("color");
            if (!TextUtils.isEmpty(color)) {
                try {
                    iFormat.pushSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end);
                } catch (IllegalArgumentException ignored) {
                    // an unknown colour leaves the text as it is
                }
            }
            String size = cLine.getAttribute("size");
            if (!TextUtils.isEmpty(size)) {
                try {
                    // Only a trailing or embedded "px" is stripped, so "14px" and "14" both give
                    // an AbsoluteSizeSpan of 14 pixels, while "1.5em" throws and is skipped.
                    iFormat.pushSpan(new AbsoluteSizeSpan(Integer.parseInt(size.replace("px", "").trim())), start, end);
                } catch (NumberFormatException ignored) {
                    // a size that is no number leaves the text as it is
                }
            }
        }
    }

    /**
     * A paragraph: on a line of its own, then the style's alignment.
     */
    static final class BlockHandler extends ApiService {
        BlockHandler(ImageResult style) {
            super(style);
        }

        @Override
        public void handleEndTag(Cursor cursor, SpannableStringBuilder output, SpanContext spanner) {
            // The element ends with a newline unless the output is empty or already ends in one,
            // so neighbouring blocks don't stack blank lines.
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append('\n');
            }
        }

        @Override
        public void handleTag(Cursor cursor, SpannableStringBuilder output, int startParagraph, int depth, ImageResult state, SpanContext spanner) {
            // The paragraph starts after the line break handleEndTag put before it.
            if (startParagraph < depth && output.charAt(startParagraph) == '\n') {
                startParagraph++;
            }
            appendParagraphBreak(output);
            // The range passed on ends at the output's length after the paragraph break, not at
            // the incoming depth.
            super.handleTag(cursor, output, startParagraph, output.length(), state, spanner);
        }
    }

    static final class ImageHandler extends SpanHandler {
        @Override
        public boolean isTrimmable() {
            return true;
        }

        @Override
        public void applySpanRange(Cursor cLine, SpannableStringBuilder ssb, int start, int end, LogLevel iFormat) {
            String src = cLine.getAttribute("src");
            if (TextUtils.isEmpty(src)) {
                return;
            }
            // U+FFFC, the object replacement character, is the single character the image span
            // covers, from start to start + 1.
            ssb.append('\uFFFC');
            UrlPlaceholderSpan span = new UrlPlaceholderSpan(start, start + 1, src);
            // A width or height that is missing, unparsable or not above 0 is not set on the span.
            int width = number(cLine.getAttribute("width"));
            int height = number(cLine.getAttribute("height"));
            if (width > 0) {
                span.setWidth(width);
            }
            if (height > 0) {
                span.setHeight(height);
            }
            iFormat.pushSpan(span, start, start + 1);
        }

        /**
         * For example, "120px" gives 120, while "abc" and null both give 0.
         */
        private static int number(String value) {
            try {
                return value == null ? 0 : Integer.parseInt(value.replace("px", "").trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
