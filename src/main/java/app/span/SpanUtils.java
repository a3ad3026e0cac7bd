/*
 * Singleton helper that turns text into a SpannableString and attaches each given span object
 * across the whole text.
 */
package app.span;

import runtime.ParamChecks;

import android.text.Spannable;
import android.text.SpannableString;

/**
 * 功能描述：处理 Span 的工具类
 **/

public final class SpanUtils {
    public static final SpanUtils instance = new SpanUtils();

    public final Spannable applySpans(CharSequence source, Object... whatArray) {
        ParamChecks.checkParameterIsNotNull(source, "source");
        ParamChecks.checkParameterIsNotNull(whatArray, "spans");
        // .valueOf
        SpannableString span = SpannableString.valueOf(source);
        // 每个 span 覆盖整段文本
        for (Object it : whatArray) {
            // Every span runs from 0 to the current full length, so for "abc" each one covers 0 to
            // 3.
            span.setSpan(it, 0, span.length(), 33);
        }
        ParamChecks.checkExpressionValueIsNotNull(span, "SpannableString.valueOf(\u2026)\n            }\n        }");
        return span;
    }
}
