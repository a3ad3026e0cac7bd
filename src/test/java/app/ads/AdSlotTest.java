/*
 * Runs the whole app under Robolectric through AppDriver and checks ad slots end to end. Each test
 * launches the app, opens a screen or ad container, checks which activity is in front, and polls
 * the server's ad reports until the expected "slot:event:value" entries appear. reports() joins
 * every report into one string, so each check is a substring test that ignores order. tearDown
 * stops the app after every test.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.MainActivity;
import com.app.webwidget.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import app.api2.ApiProvider;
import k.i.w.i.m.ads.activity.MainAdsActivity;
import k.i.w.i.m.ads.activity.SplashActivity;
import k.i.w.i.m.ads.reward.AdsKindContainerActivity;
import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        // Each test starts signed in as user 1001, with the privacy-policy dialog already marked
        // as shown before any launch.
        app.signIn(1001);
        RuntimeData.getInstance().setShownPrivacyPolicyDialog();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** What the server has been told of the user's ads, as "slot:event:value". */
    static String reports() {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        // The request answers asynchronously: the callback fills the reference, and waitFor polls
        // until it is set, failing the assertion if it never comes.
        HTTPCaller.Instance().get(JSONObject.class, RuntimeData.getInstance().getURL("/api/ads/reports"), new RequestDataCallback<JSONObject>() {
            @Override
            public void dataCallback(JSONObject obj) {
                answer.set(obj);
            }
        });
        assertTrue(AppDriver.waitFor(() -> answer.get() != null));
        StringBuilder text = new StringBuilder();
        JSONArray reports = answer.get().getJSONArray("ad_reports");
        for (int i = 0; i < reports.size(); i++) {
            JSONObject report = reports.getJSONObject(i);
            // Each report becomes "slot:event:value " with a trailing space. For example, slot
            // 887004, event "ecpm", value "0" gives "887004:ecpm:0 ".
            text.append(report.getString("ad_slot_id")).append(':').append(report.getString("event"))
                    .append(':').append(report.getString("value")).append(' ');
        }
        return text.toString();
    }

    @Test
    public void theMainScreensBannerLoadsShowsAndReportsItsPrice() {
        app.launch();
        Activity main = app.current();
        assertTrue(main instanceof MainActivity);
        FrameLayout banner = main.findViewById(R.id.banner_container);
        // The banner must be visible and hold exactly one child before its price report is
        // awaited; that child is then clicked to produce the click report.
        assertTrue(AppDriver.waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getChildCount() == 1));
        // waitFor re-runs reports() on each poll, so every poll makes a fresh server request.
        assertTrue(AppDriver.waitFor(() -> reports().contains("887004:ecpm:0")));

        banner.getChildAt(0).performClick();
        assertTrue(AppDriver.waitFor(() -> reports().contains("887004:click:1")));
    }

    @Test
    public void theRewardContainerPlaysTheScenesVideoAndCloses() {
        app.launch();
        app.current();
        // Opens the container directly with the scene string "sign_in", without going through any
        // screen's button.
        ApiProvider.getAppHost().openActivityWithString(AdsKindContainerActivity.class, "sign_in", -1);
        app.current();
        // shown (0), reward verified (1), closed (3), and its price; then the main screen again
        for (String event : new String[]{"887002:status:0", "887002:status:1", "887002:status:3", "887002:ecpm:0"}) {
            assertTrue(event, AppDriver.waitFor(() -> reports().contains(event)));
        }
        // Once the container closes, the main activity is in front again.
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void theTaskPagesLinkOpensTheContainerWithTheTaskScene() throws Exception {
        app.launch();
        // the home tab's red-packet guide opens the server's task page (url://m/tasks)
        app.current().findViewById(R.id.svga_redpacket_guide).performClick();
        Activity web = app.current();
        assertTrue(web instanceof WebActivity);
        WebView page = web.findViewById(R.id.cwebview_main);
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(RuntimeData.getInstance().getURL("/m/tasks")));
        // The test fetches the loaded page itself to confirm it contains the ad link before
        // simulating a tap on that link.
        try (InputStream in = new URL(loaded).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("href=\"app://ads?scene=task\""));
        }
        // its link: the task scene's interstitial is shown, closed, and its price reported
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "app://ads?scene=task"));
        // Since the client took over the link, the next started activity shows which screen it
        // opened: the ad container.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(AdsKindContainerActivity.class.getName(), opened.getComponent().getClassName());
        app.current();
        for (String event : new String[]{"887003:status:0", "887003:status:3", "887003:ecpm:0"}) {
            assertTrue(event, AppDriver.waitFor(() -> reports().contains(event)));
        }
        // Closing this ad returns to the web page, not to the main screen.
        assertTrue(app.current() instanceof WebActivity);
    }

    @Test
    public void aSceneWithoutRewardOrInterstitialClosesTheContainer() {
        app.launch();
        app.current();
        ApiProvider.getAppHost().openActivityWithString(AdsKindContainerActivity.class, "main", -1);
        app.current();
        // The "main" scene has neither a reward nor an interstitial, so the container shows this
        // toast and finishes, leaving the main screen in front.
        assertTrue(AppDriver.waitFor(() -> "不支持的广告类型".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void theAdsDemoOpensTheSplashAdWhichShowsAndEnds() {
        app.launch();
        app.current();
        ApiProvider.getAppHost().openActivityForResult(MainAdsActivity.class, -1);
        Activity demo = app.current();
        ViewGroup buttons = demo.findViewById(k.i.w.i.ads.R.id.root);
        // The demo's second button in its root layout must read "SplashActivity", and clicking it
        // must start that activity.
        assertEquals("SplashActivity", ((Button) buttons.getChildAt(1)).getText().toString());
        buttons.getChildAt(1).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        // the splash loads the splash scene's ad, shows it and ends with it
        app.current();
        // The splash ad ending brings the demo activity back to the front.
        assertTrue(AppDriver.waitFor(() -> app.current() instanceof MainAdsActivity));
    }
}
