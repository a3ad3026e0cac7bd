package app.widget;

import android.net.Uri;
import android.util.Size;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an image's display size from its URL.
 */
public class WebWidgetView {
    private static final Pattern SIZE_IN_NAME = Pattern.compile("_(\\d+)x(\\d+)(?:\\.\\w+)?$");

    /**
     * From the query (w and h, or width and height) or from a name ending in _WxH, e.g.
     * "a.png?w=40&h=20" or "a_40x20.png"; null when the URL gives no size.
     */
    public static Size getSizeFromUrl(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return null;
        }
        Size size = size(uri.getQueryParameter("w"), uri.getQueryParameter("h"));
        if (size == null) {
            size = size(uri.getQueryParameter("width"), uri.getQueryParameter("height"));
        }
        if (size == null && uri.getPath() != null) {
            Matcher matcher = SIZE_IN_NAME.matcher(uri.getPath());
            if (matcher.find()) {
                size = size(matcher.group(1), matcher.group(2));
            }
        }
        return size;
    }

    private static Size size(String width, String height) {
        try {
            int w = Integer.parseInt(width);
            int h = Integer.parseInt(height);
            return w > 0 && h > 0 ? new Size(w, h) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
