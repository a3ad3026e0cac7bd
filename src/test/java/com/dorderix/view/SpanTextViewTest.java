/*
 * Renders HTML in a SpanTextView whose adapter turns image URLs into bitmaps and whose callback
 * receives link taps. The tests read the resulting Spanned for bold, centre-alignment and image
 * spans, then lay the view out 1000 px wide and tap a link by its text offset. They also check
 * that text is set asynchronously and that only the newest text is kept. NATIVE graphics mode
 * gives real text measurement, so layout offsets map to real positions.
 */
package com.dorderix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.spans.CachedImageSpan;
import app.spans.CenterAlignmentSpan;
import start.AppDriver;

/**
 * HTML shows as styled text: bold, a centred paragraph, an image loaded into its placeholder, and
 * a link whose tap reaches the view's listener.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpanTextViewTest {

    @Test
    public void rendersHtml() {
        SpanTextView view = new SpanTextView(RuntimeEnvironment.getApplication());
        List<String> loaded = new ArrayList<>();
        // The adapter records each URL it is asked for and returns an 8×8 bitmap, so the test can
        // check the image was loaded once and sized by the tag.
        view.setAdapter(url -> {
            loaded.add(url);
            return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        });
        List<String> clicked = new ArrayList<>();
        view.setCallback((v, url) -> clicked.add(url));

        view.setHtmlText("<p align=\"center\">Hi <b>there</b> &amp; <a href=\"app://gift\">go</a></p>"
                + "<img src=\"http://img/a.png\" width=\"20\" height=\"10\">");
        // The text appears asynchronously, so the test waits until it is not empty.
        assertTrue(AppDriver.waitFor(() -> view.getText().length() > 0));

        Spanned text = (Spanned) view.getText();
        // Tags are stripped and &amp; is decoded; the paragraph ends in a newline and the image
        // becomes U+FFFC at offset 14, after the 13 characters of "Hi there & go" plus the
        // newline.
        assertEquals("Hi there & go\n\uFFFC", text.toString());
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("there", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString());
        CenterAlignmentSpan center = text.getSpans(0, text.length(), CenterAlignmentSpan.class)[0];
        assertEquals(0, text.getSpanStart(center));
        CachedImageSpan image = text.getSpans(0, text.length(), CachedImageSpan.class)[0];
        assertEquals(14, text.getSpanStart(image));
        // The drawable takes the tag's width of 20, not the bitmap's 8.
        assertEquals(20, image.getDrawable().getBounds().width());
        assertEquals(List.of("http://img/a.png"), loaded);

        view.setLayoutParams(new ViewGroup.LayoutParams(1000, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A height spec of 0 is UNSPECIFIED, so the view measures to its full text height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 1000, view.getMeasuredHeight());
        Layout layout = view.getLayout();
        // One past the start of "go" lies inside the link; x adds the padding to the layout's
        // horizontal position and y sits 2 px below the line top, so both events hit the link
        // span.
        int offset = text.toString().indexOf("go") + 1;
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
        float y = layout.getLineTop(layout.getLineForOffset(offset)) + view.getTotalPaddingTop() + 2;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP 10 ms after the DOWN at the same point makes a tap, which the link reports to the
        // callback with its href.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(List.of("app://gift"), clicked);
    }

    @Test
    public void anEarlierTextWhoseImageLoadsLaterDoesNotReplaceTheLatest() {
        SpanTextView view = new SpanTextView(RuntimeEnvironment.getApplication());
        CountDownLatch slow = new CountDownLatch(1);
        // The adapter blocks on the latch only for the old image, so the first text's load is
        // still pending when the second is set.
        view.setAdapter(url -> {
            if (url.contains("old")) {
                try {
                    slow.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        });
        view.setHtmlText("old<img src=\"http://img/old.png\">");
        view.setHtmlText("new<img src=\"http://img/new.png\">");
        assertTrue(AppDriver.waitFor(() -> view.getText().toString().startsWith("new")));
        slow.countDown();
        // After the latch is released, waitWithClock gives the old load 1500 ms to land; a false
        // result shows the stale text never replaced the new one.
        assertFalse(AppDriver.waitWithClock(() -> view.getText().toString().startsWith("old"), 1500));
    }

    @Test
    public void aParagraphAfterTextIsAlignedAlone() {
        SpanTextView view = new SpanTextView(RuntimeEnvironment.getApplication());
        view.setHtmlText("Hi<p align=\"center\">there</p>");
        assertTrue(AppDriver.waitFor(() -> view.getText().length() > 0));

        Spanned text = (Spanned) view.getText();
        // The paragraph starts on a new line after "Hi", so its centre span begins at offset 3,
        // after "Hi\n", and the "Hi" line is not centred.
        assertEquals("Hi\nthere", text.toString());
        CenterAlignmentSpan center = text.getSpans(0, text.length(), CenterAlignmentSpan.class)[0];
        assertEquals(3, text.getSpanStart(center));
    }
}
