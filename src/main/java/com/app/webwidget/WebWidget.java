/*
 * Hosts a WebView inside a CoreWidget: it loads the page described by a WebForm, serves GET
 * http(s) requests itself through an HTTP client and optional file caches, and passes page events,
 * JavaScript dialogs, file choosing and downloads back to the owning WebWidgetView. initialize
 * stores the display options, calls start(view) and registers a local broadcast receiver. start
 * reads the form and prefetches its URL on a background thread; the first intercepted request
 * waits for that prefetch and uses its result once. onCreateContent needs the presenter from
 * getPresenter to already exist, because it exposes the presenter's JS bridge. currentUrl,
 * cacheMode and the pending file-chooser callbacks are shared between the page clients, the
 * back-key handling and the file-chooser flow, and onDestroy tears down the WebView and the
 * receiver.
 */
package com.app.webwidget;

import app.presenter.Presenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.RequestDataCallback;
import com.app.util.ImageUtils;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.widget.CoreWidget;
import com.yuanfen.widget.webwidget.R;

import app.core.listener.BaseView;

import app.facade.ImageLoaderImpl;

import app.filecache.HttpCache;

import app.executor.ExecutorFacade;

import app.api2.ApiProvider;

import download.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.HttpResponseData;

import app.header.HeaderEntry;

public class WebWidget extends CoreWidget {

    /**
     * Page description read from widgetView in start and handleNewIntent; when it is null or has
     * no URL, loadPageFromForm calls widgetView.onFinish instead of loading.
     */
    private WebForm form = null;
    /**
     * Updated and shown only when showProgress is true; loadUrlIfReady treats its GONE visibility
     * as the sign that the last page finished.
     */
    private ProgressBar progressBar = null;

    private CustomWebView webView = null;

    private WebWidgetView widgetView = null;
    private WebPresenter presenter = null;
    private boolean showProgress = false;
    /**
     * Default name for the presenter's JS bridge on the page's window object; initialize replaces
     * it only with a non-empty name, and it is read when onCreateContent registers the bridge.
     */
    private String jsInterfaceName = "JsCallback";

    public WebWidget(Context context) {
        this(context, null);
    }

    public WebWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWidgetView(BaseView view) {
        // The view passed in must be a WebWidgetView, otherwise the cast throws
        // ClassCastException.
        widgetView = (WebWidgetView) view;
    }

    @Override
    public void start() {
        form = widgetView.getForm();

        // Raised before the prefetch thread is launched, so a request intercepted before that
        // thread runs still waits for it; the thread's finally block lowers it whether the fetch
        // succeeded or threw.
        preLoading = true;
        if (form == null) {
            MLog.i(logTag, "webForm is null,参数为空，不能加载");
        }
        if (form != null && !TextUtils.isEmpty(form.getUrl())) {
            MLog.i(logTag, "loadASync Start:" + form.getUrl());
            ExecutorFacade.getInstance().startThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Fetched without request headers; the result waits in preloadResponse
                        // until the first qualifying request in shouldInterceptRequest takes and
                        // clears it.
                        preloadResponse = fetchFromNetwork(Uri.parse(form.getUrl()), null);
                    } catch (Exception ex) {
                        MLog.e(logTag, "loadASync :" + ex.getMessage());
                    } finally {
                        preLoading = false;
                    }
                }
            });
        }
        super.start();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreateContent() {
        // Must be called before any WebView is created in the process, which is why it runs before
        // loadLayout inflates the layout; it lets getBitmap draw the whole document rather than
        // only the visible part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }

        // These headers go out with loads started by loadUrl and loadPageFromForm, not with
        // navigations the page starts itself.
        headers.put("X-UserAgent", Util.getUserAgent(RuntimeData.getInstance().getAppConfig()));
        loadLayout(R.layout.web_widget);

        progressBar = (ProgressBar) findViewById(R.id.pgb_web_widget_load);

        webView = (CustomWebView) findViewById(R.id.cwebview_main);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setScrollBarStyle(0);
        webView.setSoundEffectsEnabled(true);
        webView.setNetworkAvailable(true);

        // presenter is used directly here, so getPresenter must already have created it; the
        // bridge is exposed under jsInterfaceName as set by initialize.
        webView.addJavascriptInterface(presenter.getJsBridge(), jsInterfaceName);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);


        // 8 * 1024 * 1024 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);//设置缓冲大小，我设的是8M
        webSettings.setAppCachePath(RuntimeData.getInstance().getContext().getCacheDir().getAbsolutePath());

        webSettings.setAppCacheEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Form flags: without user cache, the WebView skips its HTTP cache; clearCache deletes the
        // files in the app cache directory; checkBack switches on the back-rule check in
        // onKeyDown.
        if (form != null) {
            if (!form.isUserCache()) {
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            if (form.isClearCache()) {
                clearCache(getContext());
            }
            checkBack = form.isCheckBack();

            form.addJavascriptInterface(webView);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources instead of
            // blocking them all.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Used by toContentUri to build the FileProvider authority.
        packageName = getContext().getPackageName();
    }

    @Override
    public void addViewAction() {
        // Attaches the dialog, navigation and download handlers that the rest of this class relies
        // on.
        webView.setWebChromeClient(new NativeWebChromeClient());
        webView.setWebViewClient(new PageWebViewClient());
        webView.setDownloadListener(new DownloadHandler());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        removeAllViews();

        // The WebView is detached from its parent before destroy; the receiver is unregistered
        // because initialize registered it with LocalBroadcastManager.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }

        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }

        // References are dropped after teardown; onPageFinished recreates the presenter through
        // getPresenter if a late callback finds it null.
        form = null;
        progressBar = null;
        webView = null;
        widgetView = null;
        presenter = null;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MLog.i(logTag, "onKeyDown canGoBack:" + this.webView.canGoBack());
        boolean flage = false;
        if (this.webView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {

            MLog.i(logTag, "checkBack:" + checkBack + " 当前url:" + currentUrl);
            // Without checkBack, flage stays false, so the WebView never goes back here even when
            // it has history.
            if (checkBack) {
                boolean hasClose = presenter.getNavigator().getBackRule().isBackBlocked(currentUrl);
                flage = !hasClose;
            }


            // A stored sdk_result of "success" overrides the back rule and leaves the key to the
            // caller.
            Object result = presenter.getNavigator().getExtra("sdk_result", true);
            if (!TextUtils.isEmpty((String) result)) {
                String sdkResult = (String) result;
                if (sdkResult.equals("success")) {
                    flage = false;
                }
            }

            String currUrl = currentUrl;

            // These two URLs are only logged; they do not affect the decision.
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            String originalUrl = webBackForwardList.getCurrentItem().getOriginalUrl();
            MLog.d(logTag, "currUrl " + currUrl);
            MLog.d(logTag, "originalUrl " + originalUrl);

            if (flage) {
                this.webView.goBack(); // 后退
            }
            // Status 2 is reported whenever the WebView had history and the key was back, whether
            // or not it actually went back.
            widgetView.onWebViewStatus(2);

        } else {
            widgetView.onWebViewStatus(1);
        }
        return flage;
    }


    @Override
    public void onResume() {
        super.onResume();

        // A URL containing refresh=1 is reloaded on every resume except the first, because firstIn
        // is only cleared at the end of this method and is raised again by handleNewIntent.
        if (!TextUtils.isEmpty(currentUrl)) {
            if (currentUrl.contains("refresh=1") ) {
                if(!firstIn){
                    MLog.d("devlog"," currUrl.contains "+currentUrl.contains("refresh=1")+" isFirstIn "+firstIn );
                    reloadCurrentUrl();
                }

            }
        }

        // A chooser callback still pending on resume is answered with null and dropped, so the
        // page is not left waiting and can open the chooser again.
        resetFileCallbacks();
        firstIn = false;
    }


    public void loadUrl(String url) {
        // Null or empty URLs are ignored; other URLs are loaded with the X-UserAgent header map.
        if (!TextUtils.isEmpty(url)) {
            MLog.d(logTag, "loadUrl -- " + url);
            webView.loadUrl(url, headers);
        }
    }

    public void setTextSize(WebSettings.TextSize textSize) {
        webView.getSettings().setTextSize(textSize);
    }

    public void clearCache(Context context) {
        // Passing the current time as the cutoff makes clearOldFiles delete every file in the app
        // cache directory last modified before this call.
        clearOldFiles(context.getCacheDir(), System.currentTimeMillis());
    }

    @Override
    public void onAfterCreate() {
        loadPageFromForm();
    }

    /**
     * 删除早于指定时间的文件
     *
     * @return 删除的文件数量
     */
    private int clearOldFiles(File dir, final long moment) {

        int result = 0;

        if (dir == null) {
            return result;
        }

        if (!dir.isDirectory()) {
            return result;
        }

        try {
            for (File child : dir.listFiles()) {
                if (child.isDirectory()) {
                    result += clearOldFiles(child, moment);
                }
                if (child.lastModified() < moment) {
                    if (child.delete()) {
                        result++;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    ///////////////////////////缓存处理///////////////////////////////////////
    private ImageLoaderImpl resourceCache;
    /**
     * Created in loadPageFromForm; interceptCachedResponse uses it for cache modes 1 and 3 without
     * a null check, so a page must be loaded through loadPageFromForm first.
     */
    private HttpCache webResourceCache;
    ///////////////////////////缓存处理///////////////////////////////////////

    private volatile boolean preLoading;
    /**
     * Handed over once: shouldInterceptRequest reads it and sets it back to null under the
     * widget's lock.
     */
    private WebResourceResponse preloadResponse;
    private boolean checkBack = false;
    /**
     * Updated in onPageStarted and shouldOverrideUrlLoading; read by the back rule, onResume's
     * refresh check and reloadCurrentUrl.
     */
    private String currentUrl = "";
    private ActionReceiver receiver = null;
    private Map<String, String> headers = new HashMap<>();
    /**
     * Set by loadUrlWithFlag and cleared in the next onPageFinished after history is cleared
     * there.
     */
    private boolean clearHistoryPending = false;
    private String logTag = "webview";
    // 来自url参数mc_level：0不缓存，1图片和网页资源，2图片，3网页资源
    private int cacheMode = 0;
    private String packageName;
    private boolean firstIn = true;//判断是否是第一次进入页面，如果是就没必要再去刷新一次页面了

    public void reloadCurrentUrl() {
        // Reloads with history kept, because the clear flag is false.
        loadUrlWithFlag(currentUrl, false);
    }

    public void loadUrlWithFlag(String url, boolean clearFlag) {
        // History is cleared in onPageFinished rather than here, so the finished page stays as the
        // only history entry instead of the previous page.
        clearHistoryPending = clearFlag;
        loadUrl(url);
    }

    public Bitmap getBitmap() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        // Returns the WebView's drawing cache; the cache stays enabled after the call.
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        return webView.getDrawingCache();
    }

    private class NativeWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage(message).setPositiveButton("确定", null);
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (MLog.debug) {
                            MLog.d("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                        }
                        return true;
                    }
                });
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                result.confirm();
            } catch (Exception ex) {
                if (MLog.debug) {
                    MLog.e(this.getClass().getName(), ex.getMessage());
                }
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                    view.getContext());
            localBuilder.setMessage(message);
            localBuilder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            localBuilder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
            localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (MLog.debug) {
                        MLog.d("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
                    }
                    return true;
                }
            });
            localBuilder.create().show();

            return true;

        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message);
            final EditText text = new EditText(view.getContext());
            text.setSingleLine();
            text.setText(defaultValue);
            builder.setView(text);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm(text.getText().toString());
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });

            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (MLog.debug) {
                        MLog.d("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
                    }
                    return true;
                }
            });
            builder.create().show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, matching the ProgressBar's default maximum.
            if (showProgress && progressBar != null) {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // When the form allows it, a title beginning with http, such as the page's URL
            // reported before its real title arrives, is shown as the loading text instead.
            if (form != null && form.isAllowSetTitle()) {
                //以http开头的标题替换为加载提示
                if (title.startsWith("http")) {
                    widgetView.title("正在加载...");
                } else {
                    widgetView.title(title);
                }
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            // Console output is logged only in debug builds; the return value stays the base
            // class's.
            if (MLog.debug) {
                MLog.i("console", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            MLog.d(logTag, "获得经纬度" + origin);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            final String requestOrigin = origin;
            final GeolocationPermissions.Callback permissionCallback = callback;
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(requestOrigin + " 请求获取您的位置信息，是否允许？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    permissionCallback.invoke(requestOrigin, true, false);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    permissionCallback.invoke(requestOrigin, false, false);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    permissionCallback.invoke(requestOrigin, false, false);
                }
            });
            builder.create().show();
        }

        /**
         * Not part of the public WebChromeClient API; older WebView versions look up these
         * openFileChooser methods by name, so the signatures must stay as they are. The accept
         * type is only logged, and chooseAnyFile always opens the image picker.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileCallback = uploadMsg;
            chooseAnyFile();
            MLog.d(logTag, "acceptType:" + acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            fileCallback = uploadMsg;
            chooseAnyFile();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            filesCallback = filePathCallback;
            String[] allowedFileTypes = fileChooserParams.getAcceptTypes();
            chooseFileType(Arrays.asList(allowedFileTypes));
            return true;
        }

        public NativeWebChromeClient() {
        }
    }

    private class DownloadHandler implements DownloadListener {


        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (MLog.debug) {
                System.out.println("url= " + url);
                System.out.println("userAgent= " + userAgent);
                System.out.println("contentDisposition= " + contentDisposition);
                System.out.println("mimetype= " + mimetype);
                System.out.println("contentLength= " + contentLength);
            }
            DownloadTask.create().withUrl(url)
                    .withOpenWhenDone(true)
                    .enqueue(false);
        }

        public DownloadHandler() {
        }
    }

    private class PageWebViewClient extends WebViewClient {

        /**
         * URL of the first page started while lastUrl was still empty, meaning before any page
         * finished; isStartUrlCurrent tells widgetView whether the event concerns that entry page.
         */
        private String startUrl;
        private String lastUrl = "";
        /**
         * Lowered by onReceivedError and reported with the next onPageFinished for a new URL,
         * after which it goes back to true.
         */
        private boolean loadSucceeded;//true:加载完毕  false:加载有异常

        public PageWebViewClient() {
            startUrl = "";
            loadSucceeded = true;
        }

        private boolean isStartUrlCurrent() {
            return startUrl.equals(currentUrl);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            if (MLog.debug) {
                MLog.e("NativeWebViewClient onFormResubmission", "");
            }
            super.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void onPageFinished(WebView view, String paramString) {
            MLog.i(logTag, "page_finish");

            if (showProgress && progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            if (clearHistoryPending) {
                webView.clearHistory();
                clearHistoryPending = false;
            }
            MLog.d(logTag, "paramString " + paramString);

            if (lastUrl == null) {
                lastUrl = "";
            }
            if (!lastUrl.equals(paramString)) {
                if (presenter == null) {
                    getPresenter();
                }
                presenter.getJsBridge().onPageFinished(paramString);

                if (widgetView != null) {
                    widgetView.onPageFinish(view, isStartUrlCurrent(), loadSucceeded);
                }
                loadSucceeded = true;
                //地址变了  重置true

                //执行form中定义的js
                if (form != null) {
                    form.evaluateJavascript(WebWidget.this.webView);
                }
            }
            lastUrl = paramString;

            super.onPageFinished(view, paramString);
        }

        @Override
        public void onPageStarted(WebView view, String paramString, Bitmap bitmap) {
            MLog.i(logTag, "page_start:" + paramString);

            // Runs before the page's subresource requests reach shouldInterceptRequest, so they
            // are served with this page's cache mode.
            parseCacheMode(paramString);

            if (showProgress && progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            currentUrl = paramString;
            // startUrl is set only while no page has finished yet, so later navigations do not
            // move it.
            if (TextUtils.isEmpty(lastUrl)) {
                startUrl = paramString;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            MLog.i(logTag, "<<<<<<<<onReceivedError>>>>>> errorCode=" + errorCode
                    + " description=" + description + " failingUrl="
                    + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);

            // 标记本次加载失败
            loadSucceeded = false;
            widgetView.webError(view, isStartUrlCurrent());
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // The base implementation cancels the request, so pages behind HTTP authentication do
            // not load.
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            MLog.e(logTag, "onReceivedHttpAuthRequest ");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the load, so the page or resource fails instead of
            // loading.
            handler.cancel();
            MLog.e(logTag, "onReceivedSslError " + error);

        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String method = request.getMethod();
            String scheme = request.getUrl().getScheme().trim();
            WebResourceResponse response = null;
            try {
                if (method.equalsIgnoreCase("get") && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                    //如果预加载进行中
                    while (preLoading) {
                        MLog.i(logTag, "wait pre load");
                        Thread.sleep(10);
                    }

                    WebResourceResponse preloaded;
                    // The first qualifying request after the prefetch takes its result and clears
                    // it, so every later request goes to fetchFromNetwork.
                    synchronized (WebWidget.this) {
                        preloaded = preloadResponse;
                        preloadResponse = null;
                    }
                    if (preloaded == null) {
                        response = fetchFromNetwork(request.getUrl(), request.getRequestHeaders());
                    } else {
                        MLog.i(logTag, "use pre loading result");
                        response = preloaded;
                    }
                    if (response != null) {
                        return response;
                    }
                }
            } catch (Exception ex) {
                MLog.e(logTag, ex.getMessage());
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // currentUrl is updated before the bridge sees the URL; when handleUrl returns true
            // the bridge has handled it and the WebView does not navigate.
            currentUrl = url;
            boolean isBackHandler = presenter.getJsBridge().handleUrl(url);
            if (isBackHandler) {
                MLog.i(logTag, "WebWidget拦截:" + url);
                return true;
            }
            MLog.i(logTag, "WebWidget不拦截:" + url);
            return super.shouldOverrideUrlLoading(view, url);
        }


    }

    public void addJsInterface(Object object, String jsInterfaceName) {
        // A null object or a null or empty name is ignored without error.
        if (jsInterfaceName != null && object != null && !jsInterfaceName.isEmpty()) {
            webView.addJavascriptInterface(object, jsInterfaceName);
        }
    }

    public String getCurrUrl() {
        return this.currentUrl;
    }


    @Override
    public Presenter getPresenter() {
        // Created lazily, so onCreateContent and onPageFinished get the same instance.
        if (presenter == null) {
            presenter = new WebPresenter();
        }
        return presenter;
    }

    ///////////////////////////网络缓存处理///////////////////////////////////////

    /**
     * 拦截并转向
     */
    private WebResourceResponse fetchFromNetwork(Uri request, Map<String, String> requestHeaders) {

        String url = request.toString();
        //拦截
        WebResourceResponse response = interceptCachedResponse(request, requestHeaders);
        if (response != null) {
            return response;
        }

        Header[] headers = null;
        if (requestHeaders != null) {
            headers = new Header[requestHeaders.size()];
            int i = 0;
            for (Map.Entry<String, String> requestHeader : requestHeaders.entrySet()) {
                headers[i] = new Header(requestHeader.getKey(), requestHeader.getValue());
                i++;
            }
        }

        HttpResponseData response1 = HTTPCaller.Instance().getResponse(url, headers, false);

        if (response1 == null) {
            MLog.i(logTag, "getResponse null:" + url);
            return null;
        }
        if (response1.getRequest() != null) {
            try {
                String url1 = response1.getRequest().getUrl().toString();
                //判断请求地址是否被重定向
                if (!TextUtils.equals(url1, url)) {
                    //不相同则不拦截
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String contentType = response1.getBody().contentType().toString(); //"text/html; charset=UTF-8"
        String mime = extractMimeType(contentType);

        if (TextUtils.isEmpty(mime)) {
            Log.e(logTag, "no MIME");
            return null;
        }
        String charset = extractCharset(contentType);
        // Text types without a declared charset get the platform default; image, audio and video
        // keep a null charset.
        if (!isMediaType(mime) && TextUtils.isEmpty(charset)) {
            charset = Charset.defaultCharset().displayName();
        }

        Map<String, String> responseHeaders = new HashMap<>();
        for (HeaderEntry entry : response1.getHeaders()) {
            responseHeaders.put(entry.getName(), entry.getValue());
        }

        WebResourceResponse response2 = new WebResourceResponse(mime, charset, response1.getBody().byteStream());
        String message = response1.getMessage();
        // setStatusCodeAndReasonPhrase rejects an empty reason phrase, so one is supplied: OK for
        // 200, and a fixed text for any other status.
        if (TextUtils.isEmpty(message)) {
            if (response1.getStatusCode() == 200) {
                message = "OK";
            } else {
                message = "no msg";
            }
        }
        response2.setStatusCodeAndReasonPhrase(response1.getStatusCode(), message);
        response2.setResponseHeaders(responseHeaders);

        return response2;
    }

    /**
     * 拦截缓存  返回null 表示不拦截
     */
    private WebResourceResponse interceptCachedResponse(Uri request, Map<String, String> requestHeaders) {
        //根据后缀获取指定类型的数据

        if (cacheMode == 0) {
            return null;
        }

        String url = request.getPath().toLowerCase();
        int index = url.lastIndexOf('.');
        if (index == -1) {
            return null;
        }
        String ext = url.substring(index);
        File file = null;
        String mimeType = null;

        if (cacheMode == 1 || cacheMode == 2) {

            if (ext.startsWith(".png")) {
                mimeType = "image/png";
            } else if (ext.startsWith(".jpeg")) {
                mimeType = "image/jpeg";
            } else if (ext.startsWith(".gif")) {
                mimeType = "image/gif";
            }

            // Created on first use, with the widget's lock guarding creation.
            if (resourceCache == null) {
                synchronized (this) {
                    if (resourceCache == null) {
                        resourceCache = new ImageLoaderImpl();
                    }
                }
            }

            url = request.toString();
            // In modes 1 and 2 this download runs for any extension; without an image MIME type
            // the file is discarded later unless the web-resource block accepts it.
            file = resourceCache.downloadFile(url);
            //缓存如果失败 就再次从网络请求
            if (MLog.debug) {
                MLog.i(logTag, "img from cache:" + url);
            }
        }
        if (cacheMode == 1 || cacheMode == 3) {

            boolean accept = false;
            if (ext.startsWith(".css")) {
                mimeType = "text/css";
                accept = true;
            } else if (ext.startsWith(".js")) {
                mimeType = "text/javascript";
                accept = true;
            } else if (ext.startsWith(".html") || ext.startsWith(".htm")) {
                mimeType = "text/html";
                accept = true;
            }
            if (accept) {
                url = request.toString();
                // webResourceCache is created in loadPageFromForm, which must have run before
                // modes 1 or 3 reach this lookup.
                file = webResourceCache.getFile(url, requestHeaders);
                if (MLog.debug) {
                    MLog.i(logTag, "file from cache:" + url);
                }
            }
        }
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        //file为空则不拦截
        if (file == null) {
            return null;
        }
        try {

            InputStream is;
            WebResourceResponse response;
            is = new FileInputStream(file);
            response = new WebResourceResponse(mimeType, Charset.defaultCharset().displayName(), is);
            response.setStatusCodeAndReasonPhrase(200, "from cache");
            return response;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * Reads the value between mc_level= and the next ampersand. For example, "...?mc_level=3&x=1"
     * gives "3", and cacheMode becomes 3. A missing parameter or a non-numeric value leaves
     * cacheMode unchanged; only a numeric value that fails to parse resets it to 0.
     */
    private void parseCacheMode(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int idx = url.indexOf("mc_level=");
        if (idx == -1) {
            return;
        }
        url = url.substring(idx + "mc_level=".length());
        idx = url.indexOf('&');
        if (idx > 0) {
            url = url.substring(0, idx);
        }
        if (Util.isNumeric(url)) {
            try {
                cacheMode = Integer.parseInt(url);
            } catch (Exception ex) {
                ex.printStackTrace();
                cacheMode = 0;
            }
        }
    }

    private boolean isMediaType(String mime) {
        // Media types are passed to WebResourceResponse with a null charset instead of the default
        // one.
        return mime.startsWith("image") || mime.startsWith("audio") || mime.startsWith("video");
    }

    /**
     * 获取MIME
     */
    private String extractMimeType(String contentType) {
        if (contentType == null) {
            return null;
        }
        // Returns the part before the first semicolon, so "text/html; charset=UTF-8" gives
        // "text/html", and a value with no parameters is returned whole.
        String[] ArySplit = contentType.split(";");

        return ArySplit[0];
    }

    /**
     * 获取charset
     */
    private String extractCharset(String contentType) {
        if (contentType == null) {
            return null;
        }
        // Only the second segment is examined, and whatever follows its first equals sign is
        // returned, so "text/html; charset=UTF-8" gives "UTF-8".
        String[] ArySplit = contentType.split(";");
        if (ArySplit.length > 1) {
            String last = ArySplit[1];
            int index = last.indexOf("=");
            if (index > -1) {
                return last.substring(index + 1);
            }
        }
        return null;
    }
    ///////////////////////////网络缓存处理///////////////////////////////////////

    ///////////////////////////文件选择///////////////////////////////////////
    private ValueCallback<Uri> fileCallback;
    /**
     * Single-Uri callback for the older openFileChooser path and array callback for
     * onShowFileChooser; each is answered once and then set to null.
     */
    private ValueCallback<Uri[]> filesCallback;

    public void chooseFileType(List<String> typeArray) {
        if (typeArray == null) {
            chooseImage();
        } else if (typeArray.contains("image/*,video/*") || (typeArray.contains("image/*") && typeArray.contains("video/*"))) {
            showSelectOptionDialog();
        } else {
            if (typeArray.contains("video/*")) {
                chooseVideo();
            } else {
                chooseImage();
            }
        }
    }

    public void chooseAnyFile() {
        // Passing null routes to the image picker.
        chooseFileType(null);
    }

    public void chooseImage() {
        // widgetView supplies the picked paths asynchronously; deliverFiles converts them and
        // answers whichever chooser callback is pending.
        widgetView.getFile(new RequestDataCallback<List<String>>() {
            @Override
            public void dataCallback(List<String> obj) {
                super.dataCallback(obj);
                deliverFiles(obj, "image");
            }
        }, "image");
    }

    private void chooseVideo() {
        widgetView.getFile(new RequestDataCallback<List<String>>() {
            @Override
            public void dataCallback(List<String> obj) {
                super.dataCallback(obj);
                deliverFiles(obj, "video");
            }
        }, "video");
    }

    private void showSelectOptionDialog() {
        SelectOptionDialog dialog = new SelectOptionDialog(getContext(), new SelectOptionDialog.OptionListener() {
            @Override
            public void onImageSelected() {
                chooseImage();
            }

            @Override
            public void onVideoSelected() {
                chooseVideo();
            }

            @Override
            public void onDismissed(boolean selected) {
                // Closing the dialog without a choice answers the pending callbacks with null, so
                // the page can open the chooser again.
                if (!selected) {
                    resetFileCallbacks();
                }
            }
        });
        dialog.show();
    }

    private void resetFileCallbacks() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
        if (filesCallback != null) {
            filesCallback.onReceiveValue(null);
            filesCallback = null;
        }
    }


    private void deliverFiles(List<String> filePaths, String type) {

        if (fileCallback == null && filesCallback == null) {
            return;
        }

        if (filePaths != null && filePaths.size() > 0) {

            boolean hasFile = false;
            Uri[] array = new Uri[filePaths.size()];
            try {
                if ("video".equals(type)) {
                    Uri uri = toContentUri(filePaths.get(0));
                    if (uri != null) {
                        hasFile = true;
                    }
                    array[0] = uri;
                } else {
                    hasFile = false;
                    for (int i = 0; i < filePaths.size(); i++) {
                        Uri uri = ImageUtils.saveImageToAlbum(filePaths.get(i));
                        if (uri != null && !hasFile) {
                            hasFile = true;
                        }
                        array[i] = uri;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MLog.i("webview", "select file:" + e.getMessage());
                MLog.logcat();
            }

            if (hasFile) {
                if (filesCallback != null) {
                    filesCallback.onReceiveValue(array);
                    filesCallback = null;
                } else {
                    fileCallback.onReceiveValue(array[0]);
                    fileCallback = null;
                }
                return;
            }
        }

        if (filesCallback != null) {
            filesCallback.onReceiveValue(null);
            filesCallback = null;
        } else {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }


    public Uri toContentUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);

        // From API 24 a file Uri cannot be handed to other apps, so a FileProvider content Uri is
        // built. Its authority, the package name plus ".fileprovider", must match the provider
        // declared for the app. A path the provider does not cover throws and yields null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //大于等于版本24（7.0）的场合
            try {
                //参数二为FileProvider的authority
                Uri contentUri = FileProvider.getUriForFile(getActivity(), packageName + ".fileprovider", file);
                return contentUri;
            } catch (Exception e) {
                e.printStackTrace();
                MLog.i("webview", "select file:" + e.getMessage());
                MLog.logcat();
                return null;
            }
        } else {
            //小于版本24的场合
            return Uri.fromFile(file);
        }
    }
    ///////////////////////////文件选择///////////////////////////////////////

    private class ActionReceiver extends BroadcastReceiver {

        public ActionReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.com.google.web.load")) {
                WebForm webForm = (WebForm) ApiProvider.getInstance().getIntentExtra(intent);
                if (webForm != null) {
                    MLog.i(logTag, "支付成功 url:" + webForm.getUrl());
                    if (!TextUtils.isEmpty(webForm.getUrl())) {
                        loadUrl(webForm.getUrl());
                    }
                }
            } else if (action.equals("action.pay.cancel")) {
                MLog.i(logTag, "支付取消");
                webView.loadUrl("javascript:paymentCancel()");
            }
        }
    }

    public void handleNewIntent() {
        MLog.d(logTag, " onNewIntent ");
        // Raising firstIn again stops the next onResume from reloading a refresh=1 URL that is
        // only now being loaded.
        firstIn = true;
        form = widgetView.getForm();
        loadPageFromForm();
    }

    public void loadUrlIfReady(String url) {
        // The bar becomes GONE in onPageFinished only when showProgress is on; while it is
        // visible, a toast tells the user the page has not finished. The URL is loaded without the
        // widget headers.
        if (progressBar.getVisibility() == View.GONE) {
            webView.loadUrl(url);
        } else {
            widgetView.showToast(R.string.webview_not_load_finish);
        }

    }

    private void loadPageFromForm() {
        // The web-resource cache is created before the first load, so mode 1 and 3 lookups in
        // interceptCachedResponse find it.
        if (webResourceCache == null) {
            webResourceCache = new HttpCache();
        }
        if (form != null && !TextUtils.isEmpty(form.getUrl())) {
            if (!TextUtils.isEmpty(form.getTitle())) {
                widgetView.title(form.getTitle());
            }
            MLog.i(logTag, "新的url:" + form.getUrl());

            webView.loadUrl(form.getUrl(), headers);
        } else {
            // With no form or URL there is nothing to show, and widgetView is told to finish.
            widgetView.onFinish();
        }
    }

    public void initialize(BaseView view, String jsInterfaceName, boolean showProgress) {

        // Options are stored before start(view) runs, so the setup that follows sees them; an
        // empty name keeps the default.
        this.showProgress = showProgress;
        if (!TextUtils.isEmpty(jsInterfaceName)) {
            this.jsInterfaceName = jsInterfaceName;
        }

        start(view);

        // Registered after start(view) and unregistered in onDestroy, so a widget that is never
        // initialized has no receiver to remove.
        this.receiver = new ActionReceiver();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.com.google.web.load");
        filter.addAction("action.pay.cancel");
        manager.registerReceiver(receiver, filter);
    }

}
