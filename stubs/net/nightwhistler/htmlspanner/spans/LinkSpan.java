// Stands in for the HtmlSpanner library's link span (net.nightwhistler.htmlspanner, not served by
// any registry): the span of an <a> tag, holding its href.
package net.nightwhistler.htmlspanner.spans;

import android.text.style.URLSpan;

public class LinkSpan extends URLSpan {
    public LinkSpan(String url) {
        super(url);
    }
}
