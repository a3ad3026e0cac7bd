// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no package registry serves. Loading
// reports loaded and cached; showing shows nothing and reports that the ad showed, played to its
// end and was closed.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends GMBaseAd {
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, final GMInterstitialFullAdLoadCallback callback) {
        request(new LoadAnswer() {
            @Override
            public void loaded() {
                callback.onInterstitialFullAdLoad();
                callback.onInterstitialFullCached();
            }

            @Override
            public void failed(AdError error) {
                callback.onInterstitialFullLoadFail(error);
            }
        });
    }

    public void showAd(Activity activity) {
        show(isReady(), () -> listener != null, new ShowAnswer() {
            @Override
            public void shown() {
                listener.onInterstitialFullShow();
                listener.onVideoComplete();
                listener.onInterstitialFullClosed();
            }

            @Override
            public void failed(AdError error) {
                listener.onInterstitialFullShowFail(error);
            }
        });
    }
}
