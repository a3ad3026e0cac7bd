// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no package registry serves. The
// banner's view is empty; once it is on screen the banner reports that it shows, and a tap on it
// reports a click.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd extends GMBaseAd {
    private GMBannerAdListener listener;
    private View bannerView;

    public GMBannerAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotBanner adSlot, final GMBannerAdLoadCallback callback) {
        request(new LoadAnswer() {
            @Override
            public void loaded() {
                callback.onAdLoaded();
            }

            @Override
            public void failed(AdError error) {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    /** Null until the banner has loaded. */
    public View getBannerView() {
        if (!isReady()) {
            return null;
        }
        if (bannerView == null) {
            bannerView = new FrameLayout(activity);
            bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
        }
        return bannerView;
    }

    @Override
    public void destroy() {
        super.destroy();
        listener = null;
        bannerView = null;
    }
}
