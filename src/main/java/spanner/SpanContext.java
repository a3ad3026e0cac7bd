package spanner;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

import app.render.HtmlSpanner;

/**
 * Collects the spans that tag handlers make while the text is built, and sets them on the text
 * once it is whole: the first pushed ends up innermost.
 */
public class SpanContext {
    private final List<Object[]> spans = new ArrayList<>();

    public void pushSpan(Object span, int start, int end) {
        if (end > start) {
            spans.add(new Object[]{span, start, end});
        }
    }

    public void applySpans(HtmlSpanner spanner, SpannableStringBuilder builder) {
        for (int i = spans.size() - 1; i >= 0; i--) {
            Object[] item = spans.get(i);
            int start = (Integer) item[1];
            int end = Math.min((Integer) item[2], builder.length());
            if (end > start) {
                builder.setSpan(item[0], start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        spans.clear();
    }
}
