/*
 * Turns emoticon tags and emoji in text into inline image spans. Each builder scans the text with
 * emoticonPattern, finds the Emoticon for each match, and asks createEmoticonSpan for an ImageSpan
 * that covers exactly the matched characters. Matches with no emoticon, an empty file or a null
 * bitmap stay plain text.
 */
package app.emoticon2;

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

public class EmoticonSpanHelper {
    /**
     * Matches one of three things: a bracketed tag of CJK or word characters such as [smile], a
     * surrogate-pair emoji whose high surrogate is U+D83C or U+D83D, or a single character from
     * U+2600 to U+27FF.
     */
    public static Pattern emoticonPattern = Pattern.compile(
            "\\[([\u4E00-\u9FA5\\w])+\\]|"
                    + "[\\ud83c\\udc00-\\ud83c\\udfff]|"
                    + "[\\ud83d\\udc00-\\ud83d\\udfff]|"
                    + "[\\u2600-\\u27ff]");

    /**
     * Marks up the caller's builder in place and returns that same builder; only empty text yields
     * a fresh empty SpannableString.
     */
    public static Spannable replaceEmoticons(Context context, SpannableStringBuilder builder, Map<String, Emoticon> emoticons, int emoticonSize) {
        String content = builder.toString();
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }
        Matcher matcher = emoticonPattern.matcher(content);
        while (matcher.find()) {
            String key = matcher.group();
            // The lookup uses the exact matched text, so a map key must include the brackets, e.g.
            // "[smile]".
            Emoticon emoticon = emoticons.get(key);
            if (emoticon != null) {
                String file = emoticon.getFile();
                if (!(TextUtils.isEmpty(file))) {
                    int start = matcher.start();
                    ImageSpan span = createEmoticonSpan(file, context, emoticonSize);
                    if (span != null) {
                        // End is start plus match length: for "hi[smile]" the match starts at 2
                        // and the span covers 2 to 9.
                        builder.setSpan(span, start, key.length() + start, 33);
                    }
                }
            }
        }
        return builder;
    }

    /**
     * Same scan as replaceEmoticons, but on a new SpannableString copy of key, so the caller's
     * text gets no spans.
     */
    public static Spannable buildEmoticonText(Context context, String key, Map<String, Emoticon> E_Map, int emoticonSize) {
        if(TextUtils.isEmpty(key))return new SpannableString("");
        Matcher matcher = emoticonPattern.matcher(key);
        SpannableString span = new SpannableString(key);
        while (matcher.find()){
            String k = matcher.group();
            Emoticon em = E_Map.get(k);
            if (em != null) {
                String file = em.getFile();
                if(!TextUtils.isEmpty(file)){
                    int start = matcher.start();
                    ImageSpan span1 = createEmoticonSpan(file, context, emoticonSize);
                    if(span1 != null) span.setSpan(span1, start, k.length() + start, 33);
                }
            }
        }
        return span;
    }

    /**
     * No map lookup: every match in the emoticon's own tag gets that emoticon's file.
     */
    public static Spannable buildEmoticonSpannable(Context context, Emoticon emoticon, int emoticonSize) {
        String key = emoticon.getTag();
        Matcher matcher = emoticonPattern.matcher(key);
        SpannableString span = new SpannableString(key);
        while (matcher.find()){
            String k = matcher.group();
            String file = emoticon.getFile();
            if(!TextUtils.isEmpty(file)){
                int start = matcher.start();
                ImageSpan span1 = createEmoticonSpan(file, context, emoticonSize);
                if(span1 != null) span.setSpan(span1, start, k.length() + start, 33);
            }
        }
        return span;
    }

    public static ImageSpan createEmoticonSpan(String file, Context context, int emoticonSize) {
        Bitmap bitmap = EmoticonUtil.getBitmapByFile(context, file);
        // The target side is 13/11 of the requested size with integer division, e.g. 22 gives 26
        // and 20 gives 23.
        int emoticonMaxSize = emoticonSize * 13 / 11;
        if (bitmap == null) {
            return null;
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, emoticonMaxSize, emoticonMaxSize, true);
        ImageSpan imageSpan = new ImageSpan(context, scaledBitmap);
        // createScaledBitmap may hand back the source itself when no scaling is needed
        if (scaledBitmap != bitmap) {
            bitmap.recycle();
        }
        return imageSpan;
    }
}
