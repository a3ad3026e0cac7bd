/*
 * Checks that EmoticonSpanHelper.buildEmoticonText puts an ImageSpan over each tag found in the
 * app's four-entry table. Spans cover the tag's exact characters, unknown tags stay plain text,
 * and the text itself is unchanged. EmoticonSpans.createEmoticonSpannable must find the same two
 * tags.
 */
package app.emoticon2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.app.model.protocol.bean.Emoticon;
import com.app.util.EmoticonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.emoticon.EmoticonSpans;

/**
 * Emoticon tags of the app's table become image spans of 13/11 the text size; unknown tags stay text.
 */
@RunWith(RobolectricTestRunner.class)
public class EmoticonSpanHelperTest {

    @Test
    public void tagBecomesImageSpan() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Emoticon> table = EmoticonUtil.getEmoticonMap(context);
        assertEquals(4, table.size());

        // "hi " takes indexes 0 to 2, so the first tag's four characters span 3 to 7, end
        // exclusive; the middle tag is not in the table.
        String text = "hi [微笑] [未知] [爱心]";
        Spannable spannable = EmoticonSpanHelper.buildEmoticonText(context, text, table, 22);
        ImageSpan[] spans = spannable.getSpans(0, spannable.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(3, spannable.getSpanStart(spans[0]));
        assertEquals(7, spannable.getSpanEnd(spans[0]));
        assertEquals(text.indexOf("[爱心]"), spannable.getSpanStart(spans[1]));
        // A text size of 22 scaled by 13/11 gives an image 26 pixels wide.
        assertEquals(26, spans[0].getDrawable().getBounds().width());
        // Spans only change how the tags are drawn, so the characters stay exactly as given.
        assertEquals(text, spannable.toString());

        Spannable same = EmoticonSpans.createEmoticonSpannable(context, text, table, 22);
        assertEquals(2, same.getSpans(0, same.length(), ImageSpan.class).length);
    }
}
