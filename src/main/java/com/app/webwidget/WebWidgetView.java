package com.app.webwidget;

import android.webkit.WebView;

import com.app.model.form.WebForm;
import com.app.model.net.RequestDataCallback;

import java.util.List;

import app.core.listener.BaseView;

/**
 * The screen that holds a WebWidget: it hands over the page to open and hears how loading went.
 */
public interface WebWidgetView extends BaseView {
    /** The page to open, or null. */
    WebForm getForm();

    void title(String title);

    /** 1: back was pressed on the first page; 2: back was pressed with pages behind. */
    void onWebViewStatus(int status);

    void onPageFinish(WebView view, boolean isStartPage, boolean succeeded);

    void webError(WebView view, boolean isStartPage);

    /** There is no page to open. */
    void onFinish();

    /** Lets the user pick files of the type ("image" or "video"); the callback hears their paths, or null. */
    void getFile(RequestDataCallback<List<String>> callback, String type);
}
