/*
 * Finds emoticon text with one shared regex and lays ImageSpans over each matched run, loading the
 * image from the file named by an Emoticon. applyEmoticons marks an existing builder in place, and
 * createEmoticonSpannable marks a new copy of a string; both look each match up in a map keyed by
 * the exact matched text. createTagSpannable skips the map and uses one Emoticon's own file for
 * every match in its tag. All three go through createEmoticonSpan, which loads, scales and wraps
 * the bitmap.
 */
package app.emoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.app.model.protocol.bean.Emoticon;
import com.app.util.EmoticonUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把表情文字替换为表情图片
 */
public class EmoticonSpans {
    /**
     * 用正则表达式判断是否含有表情文字
     */
    public static Pattern emoticonPattern = Pattern.compile("\\[([\u4e00-\u9fa5\\w])+\\]|[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]");

    /**
     * 在带表情文字的字符串上设置表情图片
     *
     * @param builder 带显示表情文字的字符串
     * @return 设置了表情图片的builder，字符串为空时返回空的SpannableString
     */
    public static Spannable applyEmoticons(Context context, SpannableStringBuilder builder, Map<String, Emoticon> map, int textSize) {
        Matcher matcher;
        String string;

        // The regex runs over a snapshot of the text; setSpan never changes characters, so offsets
        // found here stay valid for the builder.
        string = builder.toString();

        if (TextUtils.isEmpty(string))
            return new SpannableString("");

        matcher = emoticonPattern.matcher(string);
        while (matcher.find()) {
            String group = matcher.group();
            // Matches with no map entry, or whose Emoticon has an empty file, stay as plain text.
            Emoticon emoticon = map.get(group);
            if (emoticon != null) {
                String file = emoticon.getFile();
                if (TextUtils.isEmpty(file)) {
                    continue;
                }
                int start = matcher.start();
                ImageSpan span = createEmoticonSpan(file, context, textSize);
                if (span != null)
                    builder.setSpan(span, start, start + group.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The same builder instance is returned, now carrying the spans.
        return builder;
    }


    /**
     * 把带表情文字的字符串创建为带表情的SpannableString
     */
    public static Spannable createEmoticonSpannable(Context context, String str, Map<String, Emoticon> map, int textSize) {
        Matcher matcher;

        if (TextUtils.isEmpty(str))
            return new SpannableString("");

        matcher = emoticonPattern.matcher(str);
        // Spans go on a new SpannableString, so the caller's string is left as it is.
        SpannableString spannable = new SpannableString(str);
        while (matcher.find()) {
            String group = matcher.group();
            Emoticon emoticon = map.get(group);

            if (emoticon != null) {
                String file = emoticon.getFile();
                if (TextUtils.isEmpty(file)) {
                    continue;
                }
                int start = matcher.start();
                ImageSpan span = createEmoticonSpan(file, context, textSize);
                if (span != null)
                    spannable.setSpan(span, start, start + group.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * 由表情的标签创建带该表情图片的spannable
     */
    public static Spannable createTagSpannable(Context context, Emoticon emoticon, int textSize) {
        // Every match in the tag gets the same file, so a tag with two matches shows the image
        // twice, and a tag with no match comes back as plain text.
        Matcher matcher = emoticonPattern.matcher(emoticon.getTag());

        SpannableString spannable = new SpannableString(emoticon.getTag());
        while (matcher.find()) {
            String group = matcher.group();
            String file = emoticon.getFile();
            if (TextUtils.isEmpty(file)) {
                continue;
            }

            int start = matcher.start();

            ImageSpan span = createEmoticonSpan(file, context, textSize);
            if (span != null)
                spannable.setSpan(span, start, start + group.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return spannable;
    }


    /**
     * 创建ImageSpan，图片边长为文字大小的13/11
     */
    public static ImageSpan createEmoticonSpan(String path, Context context, int textSizeRatio) {
        Bitmap bitmap = EmoticonUtil.getBitmapByFile(context, path);

        // Integer arithmetic truncates: textSize 44 gives 44*13/11 = 52 pixels square, and
        // textSize 30 gives 35. A textSize below 1 gives 0, which createScaledBitmap rejects with
        // an exception.
        textSizeRatio = textSizeRatio * 13 / 11;
        // When the loader supplies no bitmap, null is returned and each caller leaves that match
        // as text.
        if (bitmap == null)
            return null;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, textSizeRatio, textSizeRatio, true);
        ImageSpan span = new ImageSpan(context, scaled);
        // createScaledBitmap returns the source itself when no scaling is needed
        if (scaled != bitmap)
            bitmap.recycle();
        return span;
    }
}
