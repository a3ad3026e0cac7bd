/*
 * Carries what a web screen needs to open a page: the url, title and back settings, cache flags, a
 * back uri, a script and named objects for the page. putJavascriptInterface collects the objects,
 * and addJavascriptInterface hands them all to a WebView. evaluateJavascript runs the script there
 * and does nothing while the script is null or empty. The objects are transient, so a form that is
 * serialized, as into an intent extra, arrives without them; only the same form instance still has
 * them.
 */
package com.app.model.form;

import android.text.TextUtils;
import android.webkit.WebView;

import java.util.LinkedHashMap;
import java.util.Map;

public class WebForm extends Form {
    public String backUri;
    private String url;
    private boolean allowSetTitle;
    private boolean checkBack;
    private String title;
    /**
     * Starts true, while every other flag starts false.
     */
    private boolean userCache = true;
    private boolean clearCache;
    /** Script run in each page once it has loaded. */
    private String javascript;
    /** Objects the page reaches by name; they stay with the form while it is not serialized. */
    private transient Map<String, Object> javascriptInterfaces;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isUserCache() {
        return userCache;
    }

    public void setUserCache(boolean userCache) {
        this.userCache = userCache;
    }

    public boolean isClearCache() {
        return clearCache;
    }

    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }

    public void setJavascript(String javascript) {
        this.javascript = javascript;
    }

    /**
     * Creates the map on first use. A LinkedHashMap keeps the order of first insertion, and a
     * second call with the same name replaces the earlier object.
     */
    public void putJavascriptInterface(String name, Object object) {
        if (javascriptInterfaces == null) {
            javascriptInterfaces = new LinkedHashMap<>();
        }
        javascriptInterfaces.put(name, object);
    }

    /**
     * Registers each object under its name, and does nothing while none was put. Call it before
     * the page loads, since a WebView exposes such objects only to pages loaded after the call.
     */
    public void addJavascriptInterface(WebView webView) {
        if (javascriptInterfaces != null) {
            for (Map.Entry<String, Object> entry : javascriptInterfaces.entrySet()) {
                webView.addJavascriptInterface(entry.getValue(), entry.getKey());
            }
        }
    }

    /**
     * Passes no result callback, so whatever the script returns is dropped.
     */
    public void evaluateJavascript(WebView webView) {
        if (!TextUtils.isEmpty(javascript)) {
            webView.evaluateJavascript(javascript, null);
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAllowSetTitle() {
        return allowSetTitle;
    }

    public void setAllowSetTitle(boolean allowSetTitle) {
        this.allowSetTitle = allowSetTitle;
    }

    public boolean isCheckBack() {
        return checkBack;
    }

    public void setCheckBack(boolean checkBack) {
        this.checkBack = checkBack;
    }
}
