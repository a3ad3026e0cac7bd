/*
 * Hosts a WebWidget in an activity and acts as its WebWidgetView. The form that says what to load
 * is read lazily from the launch intent and is reset on each new intent. Back presses go to the
 * widget first, and page events show or hide the error line or open a return route. A file request
 * from the widget opens the system picker, and its result comes back through onActivityResult to
 * the single stored callback.
 */
package com.app.webwidget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.app.activity.BaseActivity;
import com.app.model.form.Form;
import com.app.model.form.WebForm;
import com.app.model.net.RequestDataCallback;
import com.app.widget.CoreWidget;
import com.yuanfen.widget.webwidget.R;

import java.util.ArrayList;
import java.util.List;

import app.api2.ApiProvider;

/**
 * The app's web screen: a title bar over the WebWidget, opened with a WebForm (or the page's
 * address) as its param. Back goes back in the page history while the page allows it; a page
 * that cannot be opened shows the error line.
 */
public class WebActivity extends BaseActivity implements WebWidgetView {
    /**
     * Request code that lets onActivityResult pick out the picker's result.
     */
    public static final int REQUEST_FILE = 0x7711;

    private WebWidget webWidget;
    private WebForm form;
    private RequestDataCallback<List<String>> fileCallback;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_widget);
        setLeftPic(R.mipmap.icon_back_black, v -> onBackPressed());
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        webWidget = findViewById(R.id.widget);
        webWidget.initialize(this, null, true);
        return webWidget;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getForm reads getIntent(), so the new intent is stored and the cached form dropped
        // before the widget handles it.
        setIntent(intent);
        form = null;
        webWidget.handleNewIntent();
    }

    public WebWidget getWebWidget() {
        return webWidget;
    }

    @Override
    public WebForm getForm() {
        // The form is built once per intent. A WebForm extra is used as it is, and a plain string
        // extra becomes a form for that URL with title setting and back checking on. Anything else
        // leaves the form null.
        if (form == null) {
            Object param = getIntent().getSerializableExtra(Form.KEY);
            if (param instanceof WebForm) {
                form = (WebForm) param;
            } else if (getIntent().getStringExtra(Form.KEY) != null) {
                form = new WebForm();
                form.setUrl(getIntent().getStringExtra(Form.KEY));
                form.setAllowSetTitle(true);
                form.setCheckBack(true);
            }
        }
        return form;
    }

    @Override
    public void title(String title) {
        setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // The widget gets a synthetic back key first, and the default back runs only when the
        // widget returns false.
        if (webWidget != null && webWidget.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Leaving the first page of a screen opened with nothing behind it goes to the page the form
     * names as the way back (the main screen).
     */
    @Override
    public void onWebViewStatus(int status) {
        WebForm current = getForm();
        // Only status 1 with a non-empty backUri opens the route; all other statuses are ignored
        // here.
        if (status == 1 && current != null && !TextUtils.isEmpty(current.backUri)) {
            ApiProvider.getRouter().openUrl(current.backUri);
        }
    }

    @Override
    public void onPageFinish(WebView view, boolean isStartPage, boolean succeeded) {
        if (succeeded) {
            // Any successful page hides the error line, while webError shows it only for the start
            // page.
            findViewById(R.id.tv_web_error).setVisibility(View.GONE);
        }
    }

    @Override
    public void webError(WebView view, boolean isStartPage) {
        if (isStartPage) {
            findViewById(R.id.tv_web_error).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * The system picker for pictures (several) or a video; the paths (or content links) picked
     * go to the callback, null when nothing was picked.
     */
    @Override
    public void getFile(RequestDataCallback<List<String>> callback, String type) {
        // Only one picker request is tracked, so a second call before a result replaces the first
        // callback.
        fileCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if ("video".equals(type)) {
            intent.setType("video/*");
        } else {
            intent.setType("image/*");
            // Multiple selection is requested for pictures only, so a video pick is always single.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startActivityForResult(intent, REQUEST_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_FILE || fileCallback == null) {
            return;
        }
        RequestDataCallback<List<String>> callback = fileCallback;
        // The callback is cleared before it runs, so a new getFile started from inside it keeps
        // its own callback.
        fileCallback = null;
        List<String> paths = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Multiple picks arrive as ClipData and a single pick through getData(), so ClipData
            // is checked first. A cancel or an empty result leaves the list empty.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    paths.add(path(data.getClipData().getItemAt(i).getUri()));
                }
            } else if (data.getData() != null) {
                paths.add(path(data.getData()));
            }
        }
        callback.dataCallback(paths.isEmpty() ? null : paths);
    }

    private static String path(Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
    }
}
