/*
 * Shows a full-screen splash ad. On creation it asks the theme API for the splash scene's ad bean,
 * then loads that slot's splash ad sized to the screen and shows it in the container. The activity
 * finishes on every failure path (no bean, an error bean, a failed or timed-out load, a failed
 * show) and when the ad ends by skip or dismiss. onDestroy releases the ad.
 */
package k.i.w.i.m.ads.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AdBean;
import com.app.util.SceneFromConst;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import app.ads.ScreenUtil;
import app.api2.AppServices;
import k.i.w.i.ads.R;

/**
 * 开屏广告: shows the splash scene's ad in full screen and closes when it ends, or when there is
 * none to show.
 */
public final class SplashActivity extends AppCompatActivity {
    public FrameLayout splashContainer;
    public GMSplashAd splashAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        splashContainer = findViewById(R.id.splash_container);
        AppServices.getThemeApi().getAdBean(SceneFromConst.SPLASH, new RequestDataCallback<AdBean>() {
            @Override
            public void dataCallback(AdBean bean) {
                // The ad request is asynchronous; if the activity was already closing when the
                // answer came, nothing is loaded.
                if (isFinishing()) {
                    return;
                }
                if (bean != null && bean.isErrorNone()) {
                    loadAd(bean.getAd_slot_id());
                } else {
                    finish();
                }
            }
        });
    }

    public void loadAd(String adUnitId) {
        splashAd = new GMSplashAd(this, adUnitId);
        splashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdShowFail(AdError adError) {
                finish();
            }

            @Override
            public void onAdSkip() {
                finish();
            }

            @Override
            public void onAdDismiss() {
                finish();
            }
        });
        // The slot asks for an image as large as the screen: the width comes from ScreenUtil and
        // the height is the display's full height in pixels.
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(ScreenUtil.getScreenWidth(this), getResources().getDisplayMetrics().heightPixels)
                .build();
        splashAd.loadAd(adSlot, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                finish();
            }

            @Override
            public void onSplashAdLoadSuccess() {
                // Showing happens only after a successful load, into the container found in
                // onCreate.
                splashAd.showAd(splashContainer);
            }

            @Override
            public void onAdLoadTimeout() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // splashAd stays null when the activity finishes before loadAd runs, for example with no
        // bean, so the guard is needed.
        if (splashAd != null) {
            splashAd.destroy();
        }
        super.onDestroy();
    }
}
