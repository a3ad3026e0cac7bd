// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no package registry serves. Loading
// reports loaded and cached; showing shows nothing and reports that the video showed, earned its
// reward, played to its end and was closed.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd extends GMBaseAd {
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        request(new LoadAnswer() {
            @Override
            public void loaded() {
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }

            @Override
            public void failed(AdError error) {
                callback.onRewardVideoLoadFail(error);
            }
        });
    }

    public void showRewardAd(Activity activity) {
        show(isReady(), () -> listener != null, new ShowAnswer() {
            @Override
            public void shown() {
                listener.onRewardedAdShow();
                listener.onRewardVerify(new RewardItem(true, 1, "reward"));
                listener.onVideoComplete();
                listener.onRewardedAdClosed();
            }

            @Override
            public void failed(AdError error) {
                listener.onRewardedAdShowFail(error);
            }
        });
    }
}
