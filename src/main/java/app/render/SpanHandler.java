package app.render;

import markup.Cursor;

import android.text.SpannableStringBuilder;

/**
 * Base for handlers that append spans to a SpannableStringBuilder.
 * @see HtmlSpanner
 */
public abstract class SpanHandler {

    public HtmlSpanner owner;

    public SpanHandler() {
    }

    public void setOwner(HtmlSpanner owner) {
        this.owner = owner;
    }

    public HtmlSpanner getOwner() {
        return owner;
    }

    public boolean isTrimmable() {
        return false;
    }

    // Appends a line break unless trimming is on and the text already ends with two
    public boolean appendParagraphBreak(SpannableStringBuilder ssb) {
        // This is the text length, not a count of line breaks.
        int breaks = ssb.length();

        // owner must be set before this runs. Because breaks must exceed 2, a text of exactly two
        // newlines still gets a third.
        if (owner.isTrimmingEnabled() && breaks > 2 && ssb.charAt(breaks - 1) == '\n' && ssb.charAt(breaks - 2) == '\n') {
            return false;
        } else {
            ssb.append("\n");
            return true;
        }
    }

    public abstract void applySpanRange(Cursor cLine, SpannableStringBuilder ssb, int start, int end, LogLevel iFormat);
    public void applySpan(Cursor cursor, SpannableStringBuilder ssb, LogLevel iFormat)
    {}
}
