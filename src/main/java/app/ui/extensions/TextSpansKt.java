/*
 * Builds one styled text from several strings and sets it on a TextView. Each string is appended
 * in order and receives its own color, bold-or-normal and size spans from the arrays at the same
 * index. setColoredText is the color-only entry point and delegates with null bold and size
 * arrays. Any style array may be null to skip that style, but a non-null array must match the
 * number of strings exactly. Otherwise an ArrayIndexOutOfBoundsException is thrown before anything
 * is built.
 */
package app.ui.extensions;

import static app.ui.extensions.NullChecksKt.isNull;

import runtime.ParamChecks;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;

public final class TextSpansKt {
    /**
     * 设置多个不同颜色文字
     * @param strs 显示的字符集合
     * @param colors 每组字符对应的颜色集合
     * @throws ArrayIndexOutOfBoundsException 当颜色数组和字符数值长度不相等时抛出（颜色值可为Null，记为无效）
     */
    public static final void setColoredText(TextView $this$setTextColor, String[] strs, @ColorInt int[] colors) {
        ParamChecks.checkNotNullParameter($this$setTextColor, "$this$setTextColor");
        ParamChecks.checkNotNullParameter(strs, "strs");
        setStyledText($this$setTextColor, strs, colors, null, null);
    }


    /**
     * 设置不同颜色，是否粗体，字体大小参数文字
     * @param strs 显示的字符集合
     * @param colors 每组字符对应的颜色集合
     * @param bold 每组字符是否为粗体
     * @param sizes 每组字符对应的大小
     * @throws ArrayIndexOutOfBoundsException 当数组和字符数值长度不相等时抛出(包括颜色值、是否粗体、字体大小，可为Null，记为无效)
     */
    public static final void setStyledText(TextView $this$setTextColor, String[] strs, @ColorInt int[] colors, boolean[] bold, int[] sizes) {
        ParamChecks.checkNotNullParameter($this$setTextColor, "$this$setTextColor");
        ParamChecks.checkNotNullParameter(strs, "strs");

        // An empty string array is rejected with the same exception type as a length mismatch, so
        // this method never sets empty text.
        if (strs.length == 0) {
            throw new ArrayIndexOutOfBoundsException("字符串集合不能为空");
        }

        // All lengths are checked before the builder is created, so a bad array leaves the
        // TextView unchanged.
        if (!isNull(colors) && colors.length != strs.length) {
            throw new ArrayIndexOutOfBoundsException("字体颜色数组长度 " + colors.length + " ，必须等于字符串长度 " + strs.length);
        }

        if (!isNull(bold) && bold.length != strs.length) {
            throw new ArrayIndexOutOfBoundsException("字体样式大小数组长度 " + bold.length + " ，必须等于字符串长度 " + strs.length);
        }

        if (!isNull(sizes) && sizes.length != strs.length) {
            throw new ArrayIndexOutOfBoundsException("字体大小数组长度 " + sizes.length + " ，必须等于字符串长度 " + strs.length);
        }


        SpannableStringBuilder builder = new SpannableStringBuilder();

        int i = 0;
        for (String str : strs) {
            // j is this string's index into the style arrays; i is advanced for the next string.
            int j = i++;

            // start is the builder length before the append, so each span covers only this string.
            // For example, the strings "ab" and "cde" get the ranges 0..2 and 2..5.
            int start = builder.length();
            builder.append(str);

            // 设置颜色效果
            if (!isNull(colors)) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from extending over text appended at its
                // end on the next iteration.
                builder.setSpan(new ForegroundColorSpan(colors[j]), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // 设置粗体效果
            if (!isNull(bold)) {
                // A false entry still adds a NORMAL StyleSpan rather than leaving the string
                // without one.
                builder.setSpan(new StyleSpan(bold[j] ? Typeface.BOLD : Typeface.NORMAL), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // 设置大小效果
            if (!isNull(sizes)) {
                // The true flag makes sizes[j] count as density-independent pixels rather than raw
                // pixels.
                builder.setSpan(new AbsoluteSizeSpan(sizes[j], true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        $this$setTextColor.setText(builder);
    }
}
