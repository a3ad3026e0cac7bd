/*
 * Checks that HtmlTextView renders HTML as plain text and turns each link into a clickable span. A
 * click on that span hands the link's href to the LinkClickCallback.
 */
package com.app.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HtmlTextViewTest {

    @Test
    public void showsTheTextOfItsHtmlAndReportsLinkClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> urls = new ArrayList<>();
        HtmlTextView view = new HtmlTextView(activity);
        view.setCallback(new HtmlTextView.LinkClickCallback() {
            @Override
            public void onLinkClick(View v, String url) {
                urls.add(url);
            }
        });
        view.setHtmlText("<b>Anna</b> sent you a <a href=\"app://gifts\">rose</a>");
        // The bold tag leaves only its content behind, so the visible string is the markup with
        // every tag removed.
        assertEquals("Anna sent you a rose", view.getText().toString());

        Spanned text = (Spanned) view.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The single span must cover exactly the anchor's text, not the whole message.
        assertEquals("rose", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(view);
        assertEquals("[app://gifts]", urls.toString());
    }
}
