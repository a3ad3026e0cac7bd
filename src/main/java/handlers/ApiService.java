package handlers;

import android.text.SpannableStringBuilder;

import app.render.HtmlSpanner;
import app.render.LogLevel;
import app.render.SpanHandler;
import app.spans.CenterAlignmentSpan;
import app.spans.NormalAlignmentSpan;
import app.spans.OppositeAlignmentSpan;
import markup.Cursor;
import spanner.SpanContext;
import style.ImageResult;

/**
 * A tag handler that lays its text out by a style (an ImageResult); the style may change per tag.
 */
public class ApiService extends SpanHandler {
    private final ImageResult style;

    public ApiService(ImageResult style) {
        this.style = style;
    }

    public ImageResult createState() {
        return style;
    }

    public void setHtmlSpanner(HtmlSpanner spanner) {
        this.owner = spanner;
    }

    @Override
    public void setOwner(HtmlSpanner owner) {
        setHtmlSpanner(owner);
    }

    @Override
    public void applySpan(Cursor cursor, SpannableStringBuilder ssb, LogLevel iFormat) {
        handleEndTag(cursor, ssb, iFormat);
    }

    @Override
    public void applySpanRange(Cursor cLine, SpannableStringBuilder ssb, int start, int end, LogLevel iFormat) {
        handleTag(cLine, ssb, start, end, createState(), iFormat);
    }

    /**
     * Runs before the tag's children are added to output.
     */
    public void handleEndTag(Cursor cursor, SpannableStringBuilder output, SpanContext spanner) {
    }

    /**
     * Runs once the tag's text is output[startParagraph, depth): sets state's alignment on it.
     */
    public void handleTag(Cursor cursor, SpannableStringBuilder output, int startParagraph, int depth, ImageResult state, SpanContext spanner) {
        if (state == null || state.getAlignment() == null) {
            return;
        }
        switch (state.getAlignment()) {
            case CENTER:
                spanner.pushSpan(new CenterAlignmentSpan(), startParagraph, depth);
                break;
            case RIGHT:
                spanner.pushSpan(new OppositeAlignmentSpan(), startParagraph, depth);
                break;
            default:
                spanner.pushSpan(new NormalAlignmentSpan(), startParagraph, depth);
                break;
        }
    }
}
