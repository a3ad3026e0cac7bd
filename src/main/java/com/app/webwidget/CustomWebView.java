package com.app.webwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web container's WebView: a JsBridge added to it learns the page it answers.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (object instanceof JsBridge) {
            ((JsBridge) object).attach(this);
        }
        super.addJavascriptInterface(object, name);
    }
}
