/*
 * An ApiService that forwards tag handling to another ApiService held in delegate. Start and end
 * tags go to the delegate only when it is non-null, and createState comes from the delegate.
 * setHtmlSpanner is applied both to this handler and to the delegate. Subclasses change the
 * arguments and then call super.handleTag to reach the delegate.
 */
package richtext;

import markup.Cursor;

import android.text.SpannableStringBuilder;

import app.render.HtmlSpanner;
import spanner.SpanContext;

import handlers.ApiService;

import style.ImageResult;

public class DelegatingTagHandler extends ApiService {
    public ApiService delegate;

    public DelegatingTagHandler(ApiService delegate) {
        // The superclass receives a fresh ImageResult of its own, but createState below still
        // returns the delegate's state.
        super(new ImageResult());
        this.delegate = delegate;
    }

    public ApiService getDelegate() {
        return delegate;
    }

    @Override
    public ImageResult createState() {
        // Unlike the tag methods, this call has no null guard, so createState needs a non-null
        // delegate.
        return delegate.createState();
    }

    @Override
    public void handleTag(Cursor cursor, SpannableStringBuilder output, int startParagraph, int depth, ImageResult state, SpanContext spanner) {
        if (delegate != null)
            delegate.handleTag(cursor, output, startParagraph, depth, state, spanner);
    }

    @Override
    public void setHtmlSpanner(HtmlSpanner spanner) {
        // The superclass is set first and the delegate after, so both end up holding the same
        // spanner.
        super.setHtmlSpanner(spanner);
        if (getDelegate() != null) {
            getDelegate().setHtmlSpanner(spanner);
        }
    }

    @Override
    public void handleEndTag(Cursor cursor, SpannableStringBuilder output, SpanContext spanner) {
        if (delegate != null)
            delegate.handleEndTag(cursor, output, spanner);
    }
}
