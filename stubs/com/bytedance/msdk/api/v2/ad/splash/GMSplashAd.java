// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no package registry serves. The
// splash shows an empty view in its container, reports that it showed, and ends as a splash ends
// when its countdown runs out.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd extends GMBaseAd {
    private GMSplashAdListener listener;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash adSlot, final GMSplashAdLoadCallback callback) {
        request(new LoadAnswer() {
            @Override
            public void loaded() {
                callback.onSplashAdLoadSuccess();
            }

            @Override
            public void failed(AdError error) {
                callback.onSplashAdLoadFail(error);
            }
        });
    }

    public void showAd(final ViewGroup container) {
        show(isReady() && container != null, () -> listener != null, new ShowAnswer() {
            @Override
            public void shown() {
                container.removeAllViews();
                container.addView(new FrameLayout(activity));
                listener.onAdShow();
                listener.onAdDismiss();
            }

            @Override
            public void failed(AdError error) {
                listener.onAdShowFail(error);
            }
        });
    }
}
