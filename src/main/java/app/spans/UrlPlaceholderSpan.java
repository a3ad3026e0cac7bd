/*
 * Marks a text range with a URL and a width and height read from that URL, defaulting to 24 each.
 * It occupies no width and draws nothing, so its stored range, URL, size and offset serve only
 * through the getters and setters.
 */
package app.spans;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UrlPlaceholderSpan extends ReplacementSpan {
    /**
     * These fields are separate from the start and end parameters of getSize and draw, which
     * shadow them inside those methods.
     */
    public int start;
    public int end;
    public String url;
    public Bitmap bitmap;
    public int width = 24;
    public int height = 24;
    public int offset = 0;

    public UrlPlaceholderSpan(int start, int end, String url) {
        this.start = start;
        this.end = end;
        this.url = url;
        // loadSize is final, so a subclass cannot override what runs here during construction.
        loadSize(url);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text,
                       int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        // Returning 0 makes the replaced text take no horizontal space; fm is left unchanged, so
        // the line height is unaffected.
        return 0;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom,
                     @NonNull Paint paint) {

    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public final void loadSize(String url) {
        Size s = app.widget.WebWidgetView.getSizeFromUrl(url);
        // When no size is found the current width and height stay, whether the defaults or values
        // set earlier.
        if (s != null) {
            this.width = s.getWidth();
            this.height = s.getHeight();
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return this.width;
    }

    public int getOffset() {
        return offset;
    }

    public int getHeight() {
        return this.height;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "SpaceSpan{" +
                "start=" + start +
                ", end=" + end +
                ", url='" + url + '\'' +
                ", bitmap=" + bitmap +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
