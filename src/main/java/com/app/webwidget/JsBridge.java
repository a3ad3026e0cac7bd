package com.app.webwidget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.app.model.protocol.bean.ShareParam;
import com.app.util.MLog;

import org.json.JSONObject;

import app.api2.ApiProvider;
import app.api2.SessionHolder;
import app.core.listener.BaseView;
import app.download.DownloadResult;
import app.weex.WeexCallbackListener;
import c.m.m.module.share.ShareMenuDialogCMM;

/**
 * What a page in the web container reaches as window.JsCallback, and the container's handling
 * of the links the page opens. Calls from the page arrive off the main thread and run on it;
 * an answer goes back to the page that asked, by the name of its script function, and is
 * dropped once another page has loaded.
 */
public class JsBridge {
    private static final String TAG = "JsBridge";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CustomWebView webView;
    private String pageUrl = "";

    void attach(CustomWebView webView) {
        this.webView = webView;
    }

    BaseView getView() {
        Activity activity = getActivity();
        return activity instanceof BaseView ? (BaseView) activity : null;
    }

    private Activity getActivity() {
        Context context = webView == null ? null : webView.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * A link the page opens: a payment, download or back-to-app link of the page's own scheme,
     * a phone number, mail address or map, or a link of the app (app://, tabbar://, browser://, ...),
     * which the app's router takes. True when the page is not to load it itself.
     */
    public boolean handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        SessionHolder router = ApiProvider.getRouter();
        if (router.isTokenValid(url)) {
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        router.routeUrlSimple(url, null);
        return true;
    }

    public void onPageFinished(String url) {
        pageUrl = url == null ? "" : url;
    }

    /**
     * Opens url the way the app opens links, with data (JSON) for the links that take some
     * (app://share/...); what the app answers goes to the page's function callback, if named.
     */
    @JavascriptInterface
    public void routeUrl(final String url, final String data, final String callback) {
        final String askingPage = pageUrl;
        mainHandler.post(() -> ApiProvider.getRouter().routeUrl(url, callback, data, new WeexCallbackListener() {
            @Override
            public void weexCallback(String type, DownloadResult result) {
                mainHandler.post(() -> answer(askingPage, callback, result));
            }
        }, false, false));
    }

    /**
     * Shows the share menu for the thing of the type (e.g. "invite", "live") with the id.
     */
    @JavascriptInterface
    public void openShareDialog(final String type, final String id) {
        mainHandler.post(() -> {
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            ShareParam param = new ShareParam();
            param.setType(type);
            param.setId(id);
            new ShareMenuDialogCMM(activity, param).show();
        });
    }

    /**
     * Calls the page's function callback with the result as a JSON object, while the page that
     * asked is still the one shown. Only a plain (dotted) script name is called.
     */
    void answer(String askingPage, String callback, DownloadResult result) {
        if (webView == null || TextUtils.isEmpty(callback) || !callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
            return;
        }
        if (!TextUtils.equals(askingPage, pageUrl)) {
            MLog.i(TAG, "page changed, answer dropped: " + callback);
            return;
        }
        JSONObject json = result == null ? new JSONObject() : new JSONObject(result);
        webView.evaluateJavascript(callback + "(" + json + ")", null);
    }
}
