/*
 * Runs the app as user 1001 against its backend and opens the server's invite page, from the me
 * tab, in WebActivity. It then exercises what the page can reach: the JsCallback bridge and its
 * answers, link routing by scheme, and the chrome client's file chooser. It also covers the share
 * menu opened through the bridge, which sends the invite link to other installed apps or to a
 * friend in the app. Checks read the shadow of the R.id.cwebview_main web view, intents started on
 * the application shadow, toasts and the backend's own HTTP pages.
 */
package com.app.webwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.AppDriver.idle;
import static start.AppDriver.tap;
import static start.AppDriver.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import app.api2.AppServices;
import c.m.m.module.share.ShareMenuDialogCMM;
import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class WebShareTest {
    private AppDriver app;
    /**
     * The base URL the app talks to; the pages, links and API calls in these tests are built on
     * it.
     */
    private String server;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.signIn(1001);
        // Marking the privacy dialog as shown keeps it from appearing at launch, so the first
        // activity is the main screen.
        RuntimeData.getInstance().setShownPrivacyPolicyDialog();
        server = RuntimeData.getInstance().getCurrentServerUrl();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The me tab's "邀请好友" row opens the server's invite page in the web screen. */
    private WebActivity openInvitePage() {
        app.launch();
        Activity main = app.current();
        assertTrue(main instanceof MainActivity);
        // The row exists only in the me tab and appears after the tab loads, hence the wait before
        // it is looked up again and clicked.
        tap(main, R.id.tab_me);
        assertTrue(waitFor(() -> find(main.getWindow().getDecorView(), "邀请好友") != null));
        find(main.getWindow().getDecorView(), "邀请好友").performClick();
        Activity web = app.current();
        assertTrue(web instanceof WebActivity);
        return (WebActivity) web;
    }

    private static ShadowWebView page(WebActivity web) {
        // Checks on the page go through this web view's shadow, which records loaded URLs,
        // evaluated scripts, the bridge object and the installed clients.
        return shadowOf((WebView) web.findViewById(R.id.cwebview_main));
    }

    /** The shown view with the text, or its nearest ancestor that takes taps. */
    private static View find(View view, String text) {
        // Only a shown TextView whose whole text equals text matches. From it the search climbs
        // parents until one has a click listener, stopping at the topmost View if none has one.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Otherwise children are searched depth-first in order and the first match wins; a view
        // with no match below it returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String get(String url, String sid) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // sid is sent as a request header only when given, so null sends no session.
        if (sid != null) {
            connection.setRequestProperty("sid", sid);
        }
        // getInputStream throws on an error status, so a failing page fails the test instead of
        // returning a body; the whole body is read as UTF-8.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theInvitePageCallsTheAppThroughItsBridgeAndHearsTheAnswer() throws Exception {
        WebActivity web = openInvitePage();
        String loaded = page(web).getLastLoadedUrl();
        // The message argument shows the actual URL if the prefix check fails.
        assertTrue(loaded, loaded.startsWith(server + "/pages/invite?sid="));
        String html = get(loaded, null);
        assertTrue(html.contains("<title>邀请好友</title>"));
        assertTrue(html.contains("JsCallback.routeUrl('app://software/info', '', 'showVersion')"));
        // the page, fetched ahead (preload), goes to the web view with the type the server gave
        WebResourceResponse preloaded = AppDriver.fetchForPage(web.findViewById(R.id.cwebview_main), loaded);
        assertEquals("text/html", preloaded.getMimeType());
        assertTrue(new String(preloaded.getData().readAllBytes(), StandardCharsets.UTF_8).contains("<title>邀请好友</title>"));
        // the page's button does what its onclick says
        JsBridge bridge = (JsBridge) page(web).getJavascriptInterface("JsCallback");
        // onPageFinished is called by hand with the loaded URL before routeUrl, as the web view
        // would after loading.
        bridge.onPageFinished(loaded);
        bridge.routeUrl("app://software/info", "", "showVersion");
        // The answer is evaluated asynchronously; it calls the named function with a JSON object
        // that includes version_code.
        assertTrue(waitFor(() -> page(web).getLastEvaluatedJavascript() != null));
        assertTrue(page(web).getLastEvaluatedJavascript().startsWith("showVersion({"));
        assertTrue(page(web).getLastEvaluatedJavascript().contains("\"version_code\""));
        // a name that is not a plain function name is not called, nor is an answer for a page gone
        bridge.routeUrl("app://software/info", "", "alert(1);x");
        bridge.answer("/pages/old", "showVersion", null);
        // Idling lets any posted evaluation run. The last script must still begin with
        // showVersion({, so alert(1);x was not evaluated after it.
        idle();
        assertTrue(page(web).getLastEvaluatedJavascript().startsWith("showVersion({"));
    }

    @Test
    public void linksOfThePageGoWhereTheirSchemeSays() {
        WebActivity web = openInvitePage();
        ShadowWebView shadow = page(web);
        WebView view = (WebView) web.findViewById(R.id.cwebview_main);
        Application application = RuntimeEnvironment.getApplication();
        // a page of the server: the page loads it itself
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view, server + "/pages/privacy"));
        // a phone number goes to the dialer
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "tel:4001234567"));
        // Returning true means the client handled the link itself; the dial intent carries the
        // number as its data string.
        Intent dial = shadowOf(application).getNextStartedActivity();
        assertEquals("tel:4001234567", dial.getDataString());
        // a payment link goes to the payment SDK (the Alipay stand-in, which leaves it unpaid)
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, server + "/api/payments/order?payment_type=alipay_sdk"));
        // The payment result arrives later, so the test waits for the failure toast instead of
        // checking at once.
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        // a link of the app opens its screen: tabbar:// the main screen
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "tabbar://home"));
        // The main screen is the current activity right after the call returns.
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void thePageGetsTheVideoTheUserPicks() throws Exception {
        WebActivity web = openInvitePage();
        WebChromeClient chrome = page(web).getWebChromeClient();
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        ValueCallback<Uri[]> callback = picked::set;
        chrome.onShowFileChooser(web.findViewById(R.id.cwebview_main), callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"video/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals("video/*", chooser.getType());
        // FileProvider keeps each authority's folders for the process: forget another test's
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // The file lies in the activity's cache directory, which the provider maps to the cache
        // segment seen in the content URI.
        File video = new File(web.getCacheDir(), "clip.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{1, 2, 3});
        // The chooser's result carries a file: URI, and the callback must receive it converted to
        // a content URI of the app's file provider.
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertNotNull(picked.get());
        assertEquals("content://com.bravatro.assemble.fileprovider/cache/clip.mp4", picked.get()[0].toString());
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        // Only the package name is set, and that is enough for the package manager shadow to
        // report the package as installed.
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static Dialog shareMenu(WebActivity web) {
        ((JsBridge) page(web).getJavascriptInterface("JsCallback")).openShareDialog("invite", "");
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertTrue(waitFor(() -> ShareMenuDialogCMM.getShareLink((ShareMenuDialogCMM) menu) != null));
        return menu;
    }

    private static Intent sharedTo(String packageName) {
        Application application = RuntimeEnvironment.getApplication();
        AtomicReference<Intent> sent = new AtomicReference<>();
        waitFor(() -> {
            Intent next;
            // Each poll drains every started activity and keeps the last one aimed at packageName;
            // intents for other packages are discarded.
            while ((next = shadowOf(application).getNextStartedActivity()) != null) {
                if (packageName.equals(next.getPackage())) {
                    sent.set(next);
                }
            }
            return sent.get() != null;
        });
        // Null if no intent for the package came before waitFor gave up; callers assert it is not
        // null.
        return sent.get();
    }

    @Test
    public void theShareMenuSharesTheInviteLinkToWeChatAndQq() {
        WebActivity web = openInvitePage();
        // WeChat missing: the menu says so and closes
        Dialog menu = shareMenu(web);
        // No target package is installed yet, so this tap shows a toast saying so and closes the
        // menu.
        menu.findViewById(R.id.tv_share_to_wechat).performClick();
        idle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShowing());

        // Both target packages are installed from here on, and each share opens a fresh menu
        // through shareMenu.
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        shareMenu(web).findViewById(R.id.tv_share_to_wechat_friend).performClick();
        Intent wechat = sharedTo("com.tencent.mm");
        assertNotNull(wechat);
        assertEquals("来这里交个朋友", wechat.getStringExtra("title"));
        assertEquals(server + "/pages/download", wechat.getStringExtra("webpage_url"));
        // The friend-circle entry sends the title, the page URL, a scene value of 1 and non-empty
        // thumbnail bytes.
        assertEquals(1, wechat.getIntExtra("scene", -1));
        assertTrue(wechat.getByteArrayExtra("thumb_data").length > 0);

        shareMenu(web).findViewById(R.id.tv_share_to_qq).performClick();
        Intent qq = sharedTo("com.tencent.mobileqq");
        assertNotNull(qq);
        assertEquals("来这里交个朋友", qq.getStringExtra("title"));
        // The second app receives the same title and link, the link under the extra name
        // targetUrl.
        assertEquals(server + "/pages/download", qq.getStringExtra("targetUrl"));
    }

    @Test
    public void aLinkWhoseIconCannotLoadIsStillSharedToWeChat() {
        install("com.tencent.mm");
        WebActivity web = openInvitePage();
        Dialog menu = shareMenu(web);
        // Clearing the icon URL after the link is set makes the share go out with no icon to load.
        ShareMenuDialogCMM.getShareLink((ShareMenuDialogCMM) menu).setIcon_url(null);
        menu.findViewById(R.id.tv_share_to_wechat_friend).performClick();
        Intent wechat = sharedTo("com.tencent.mm");
        assertNotNull(wechat);
        assertEquals(server + "/pages/download", wechat.getStringExtra("webpage_url"));
        // The menu still closes after the share goes out.
        assertFalse(menu.isShowing());
    }

    @Test
    public void theShareMenuSharesWithAFriendInTheApp() throws Exception {
        // Following 1002 first puts that user in the friend list that the share dialog shows.
        AppServices.getShopApi().followUser("1002", null);
        WebActivity web = openInvitePage();
        shareMenu(web).findViewById(R.id.tv_share_to_friends).performClick();
        idle();
        Dialog friends = ShadowDialog.getLatestDialog();
        String friendName = app.backend.state().user(1002).getString("nickname");
        assertTrue(waitFor(() -> find(friends.getWindow().getDecorView(), friendName) != null));
        find(friends.getWindow().getDecorView(), friendName).performClick();
        assertTrue(waitFor(() -> ("已分享给 " + friendName).equals(ShadowToast.getTextOfLatestToast())));
        // The share is checked from the receiver's side: the backend's received list, read with
        // 1002's session, must hold the invite title and 1001 as the sender.
        String received = get(server + "/api/share/received", app.backend.state().openSession(1002));
        assertTrue(received, received.contains("来这里交个朋友") && received.contains("\"from_user_id\":1001"));
    }
}
