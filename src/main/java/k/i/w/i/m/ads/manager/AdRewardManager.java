/*
 * Loads and shows a rewarded video ad through the mediation SDK, keeping the ad object and an
 * active flag in the base manager. requestAd destroys any previous ad, creates one for the given
 * code and loads it with loadCallback. The load callbacks set the flag and tell the AdCallbacks
 * listener; in immediate-load mode the cached video shows at once. showAd consumes the flag,
 * attaches interactionListener and shows the ad, whose events are passed on to the listener.
 * release destroys the ad and drops both callbacks, after which requestAd refuses to load.
 */
package k.i.w.i.m.ads.manager;

import android.app.Activity;

import com.app.model.RuntimeData;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import app.ads.AdCallbacks;
import app.ads.EcpmMapper;
import app.ads.StringResolver;
import k.i.w.i.ads.R;
import k.i.w.i.m.ads.utils.BaseAdManager;

/**
 * 激励视频广告管理器, 负责激励视频的加载和展示; 各回调转给 AdCallbacks
 */
public final class AdRewardManager extends BaseAdManager<GMRewardAd> {
    public GMRewardedAdLoadCallback loadCallback;
    public GMRewardedAdListener interactionListener;

    public AdRewardManager(Activity activity) {
        super(activity);
        // The callbacks are built here so they exist before any requestAd; release sets them back
        // to null.
        initCallbacks();
    }

    public void initCallbacks() {
        this.loadCallback = new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                // Marks the ad as showable as soon as the load reports, then signals readiness and
                // logs the ECPM figures of the loaded ad.
                setActive(true);
                AdCallbacks listener = getAdListener();
                if (listener != null) {
                    listener.onAdReady();
                }
                logAllEcpm(getAd());
            }

            // The video can be shown once it is cached; with immediate loading it shows then.
            @Override
            public void onRewardVideoCached() {
                // Caching also sets the flag; this is the only path that shows the ad
                // automatically, and only in immediate-load mode.
                setActive(true);
                if (isImmediateLoad()) {
                    showAd();
                }
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // After a failed load there is nothing to show; EcpmMapper converts the SDK error
                // for the listener, and the code and message are logged.
                setActive(false);
                AdCallbacks listener = getAdListener();
                if (listener != null) {
                    listener.onLoadError(EcpmMapper.INSTANCE.toShowError(adError));
                }
                logMessage("onRewardVideoLoadFail " + adError.code + ", " + adError.message);
            }
        };

        this.interactionListener = new GMRewardedAdListener() {
            @Override
            public void onRewardClick() {
                AdCallbacks listener = getAdListener();
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                AdCallbacks listener = getAdListener();
                // The reward is reported only when the SDK supplies an item whose rewardVerify()
                // is true; a null item or an unverified reward is dropped without notice.
                if (listener != null && rewardItem != null && rewardItem.rewardVerify()) {
                    listener.onRewardVerify();
                }
            }

            @Override
            public void onRewardedAdClosed() {
                AdCallbacks listener = getAdListener();
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onRewardedAdShow() {
                AdCallbacks listener = getAdListener();
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                AdCallbacks listener = getAdListener();
                if (listener != null) {
                    listener.onShowError(EcpmMapper.INSTANCE.toShowError(adError));
                }
            }

            @Override
            public void onVideoComplete() {
                AdCallbacks listener = getAdListener();
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                AdCallbacks listener = getAdListener();
                if (listener != null) {
                    listener.onVideoError();
                }
            }

            @Override
            public void onSkippedVideo() {
                AdCallbacks listener = getAdListener();
                if (listener != null) {
                    listener.onAdSkipped();
                }
            }
        };
    }

    /**
     * 展示激励视频; 每次加载只允许展示一次
     */
    public void showAd() {
        if (!isActive()) {
            logMessage(StringResolver.INSTANCE.getString(getActivity(), R.string.load_first_please));
            return;
        }
        // The flag is cleared before the null and ready checks, so each load allows at most one
        // attempt to show; after a failed check a new requestAd is needed.
        setActive(false);
        GMRewardAd ad = getAd();
        if (ad == null) {
            logMessage(StringResolver.INSTANCE.getString(getActivity(), R.string.ad_object_is_null));
            return;
        }
        if (!ad.isReady()) {
            logMessage(StringResolver.INSTANCE.getString(getActivity(), R.string.ad_object_is_not_ready));
            return;
        }
        // The interaction listener is attached just before showing, so the events of this show
        // reach the current AdCallbacks.
        ad.setRewardAdListener(this.interactionListener);
        ad.showRewardAd(getActivity());
        // After showRewardAd is called, the shown ad's ECPM is converted and reported to the
        // listener.
        AdCallbacks listener = getAdListener();
        if (listener != null) {
            listener.onEcpmReported(EcpmMapper.INSTANCE.toEcpmInfo(ad.getShowEcpm()));
        }
    }

    @Override
    public void release() {
        GMRewardAd ad = getAd();
        if (ad != null) {
            ad.destroy();
        }
        // With loadCallback null, later requestAd calls log a message and return without loading.
        this.loadCallback = null;
        this.interactionListener = null;
    }

    /**
     * 请求激励视频: 静音, 当前用户, 竖屏
     */
    @Override
    public void requestAd(String adCode) {
        if (this.loadCallback == null) {
            logMessage("loadCallback can not be null!");
            return;
        }
        // Only one ad object is kept; the old one is destroyed before it is replaced.
        if (getAd() != null) {
            getAd().destroy();
        }
        setAd(new GMRewardAd(getActivity(), adCode));
        // The slot is muted with volume 0, uses GDT and Baidu options built from GMAdOptionUtil,
        // carries the current user's id, renders on a surface view, sets orientation 1 and turns
        // bid notification on.
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0.0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID(String.valueOf(RuntimeData.getInstance().getUserId()))
                .setUseSurfaceView(true)
                .setOrientation(1)
                .setBidNotify(true)
                .build();
        getAd().loadAd(adSlot, this.loadCallback);
    }
}
