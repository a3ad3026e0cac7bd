/*
 * Tag handler that reads the tag's align attribute and replaces the state with the matching
 * withAlignment result. It then passes the tag and that state on to the wrapped handler through
 * DelegatingTagHandler.
 */
package richtext;

import markup.Cursor;

import android.text.SpannableStringBuilder;

import spanner.SpanContext;

import handlers.ApiService;

import style.ImageResult;

/**
 * 对齐方式 支持居左left 居中center 居右right
 */
public class AlignTagHandler extends DelegatingTagHandler {

    public AlignTagHandler(ApiService delegate) {
        super(delegate);
    }

    @Override
    public void handleTag(Cursor cursor, SpannableStringBuilder output, int startParagraph, int depth, ImageResult state, SpanContext spanner) {
        String value = cursor.getAttribute("align");
        // The match ignores case, so align="Center" gives CENTER. A missing attribute makes
        // equalsIgnoreCase return false, and an unknown value matches nothing; both leave the
        // state unchanged.
        if ("right".equalsIgnoreCase(value)) {
            state = state.withAlignment(ImageResult.TextAlignment.RIGHT);
        }else if ("center".equalsIgnoreCase(value)) {
            state = state.withAlignment(ImageResult.TextAlignment.CENTER);
        }else if ("left".equalsIgnoreCase(value)){
            state = state.withAlignment(ImageResult.TextAlignment.LEFT);
        }
        // Only the delegate sees the adjusted state. End tags reach it through the inherited
        // handleEndTag.
        super.handleTag(cursor, output, startParagraph, depth, state, spanner);
    }
}
