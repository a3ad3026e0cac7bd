/*
 * Builds one styled text from a label followed by content, each non-empty part spanned over its
 * own characters with its own colour and size. A null or empty part adds nothing, so a missing
 * label leaves only the content.
 */
package text;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds "label content" texts, each part in its own colour and size (sp).
 */
public final class SpanTextUtil {
    private SpanTextUtil() {
    }

    /**
     * The label comes first, then the content. For example, label "Age " and content "20" give
     * "Age 20" with spans over 0–4 and 4–6.
     */
    public static SpannableStringBuilder createLabelText(String label, String content, String labelColor, String contentColor, int labelSize, int contentSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, label, labelColor, labelSize);
        append(builder, content, contentColor, contentSize);
        return builder;
    }

    /**
     * The colour is parsed only after the empty check, so an unparsable colour string throws only
     * for a part that has text.
     */
    private static void append(SpannableStringBuilder builder, String text, String color, int size) {
        if (text == null || text.isEmpty()) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Exclusive-exclusive spans do not grow over text appended later, so the label's style
        // stops where the content begins. The true flag makes size density-independent rather than
        // pixels.
        builder.setSpan(new AbsoluteSizeSpan(size, true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
