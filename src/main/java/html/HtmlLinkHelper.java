package html;

import com.app.util.MLog;
import com.app.views.HtmlTextView;

/** What an HtmlTextView link callback does by default when the text outside its links is clicked. */
public final class HtmlLinkHelper {

    private HtmlLinkHelper() {
    }

    public static void onTextClick(HtmlTextView.LinkClickCallback callback) {
        MLog.d("HtmlTextView", "text clicked outside the links");
    }
}
