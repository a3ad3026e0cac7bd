/*
 * Replaces LinkMovementMethod's touch handling so that a finger lifted on a URLSpan inside a
 * SpanTextView passes the span's URL to that view's onLinkClick and consumes the event. All other
 * events, views and touches away from links go to LinkMovementMethod unchanged.
 */
package movement;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dorderix.view.SpanTextView;

/**
 * Link clicks for SpanTextView: a tap on a link goes to the view's onLinkClick instead of opening
 * the URL. Other views get the plain link behaviour.
 */
public class LinkMovementProvider extends LinkMovementMethod {
    private static LinkMovementProvider instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkMovementProvider();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && widget instanceof SpanTextView) {
            URLSpan link = linkAt(widget, buffer, event);
            if (link != null) {
                ((SpanTextView) widget).onLinkClick(link.getURL());
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private static URLSpan linkAt(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Turns the touch point into layout coordinates by removing padding and adding scroll. For
        // example, x=120 with 16 left padding and no scroll gives 104.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // A zero-length range at the offset finds the spans covering that character. When several
        // overlap, the first one returned wins.
        URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
        return links.length > 0 ? links[0] : null;
    }
}
