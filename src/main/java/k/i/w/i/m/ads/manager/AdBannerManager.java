/*
 * Loads a banner ad into a caller-supplied FrameLayout and forwards its lifecycle events to the
 * AdCallbacks listener held by BaseAdManager. The constructor builds the load and interaction
 * listeners. requestAd empties the container, destroys any previous GMBannerAd, then creates and
 * loads a new one. onAdLoaded sets the shared active flag and, when the immediate-load flag is
 * set, calls show. show checks that flag and the container, puts the banner view into the
 * container and reports the show eCPM. Load failure, onAdShow, onAdShowFail and clearContainer all
 * clear the flag, so after the SDK reports the ad shown, show refuses until a new load succeeds.
 */
package k.i.w.i.m.ads.manager;

import app.ads.AdCallbacks;
import app.ads.EcpmMapper;
import app.ads.StringResolver;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

import k.i.w.i.ads.R;
import k.i.w.i.m.ads.utils.BaseAdManager;

/**
 * Banner广告管理器类
 * 负责管理和控制Banner广告的加载、展示和销毁
 */
public final class AdBannerManager extends BaseAdManager<GMBannerAd> {
    /**
     * Receives the banner view. show, load failure and clearContainer empty it and release nulls
     * it, so every use checks for null first.
     */
    public FrameLayout container;
    /**
     * Handed to every loadAd call in requestAd. It is the only place the active flag is set to
     * true, and show depends on that flag.
     */
    public GMBannerAdLoadCallback loadCallback;
    /**
     * Attached to each new GMBannerAd in requestAd, before loading, so the SDK's click, close,
     * open and show events reach AdCallbacks.
     */
    public GMBannerAdListener interactionListener;

    /**
     * 构造函数
     *
     * @param activity Activity实例
     * @param container 用于显示广告的容器
     */
    public AdBannerManager(Activity activity, FrameLayout container) {
        super(activity);
        this.container = container;
        // The listeners must exist before requestAd, which passes these fields straight to the
        // SDK.
        initListeners();
    }

    /**
     * 释放广告资源并清除引用
     */
    @Override
    public void release() {
        GMBannerAd ad = getAd();
        if (ad != null) {
            ad.destroy();
        }
        // Dropping the container and the anonymous listeners, which capture this manager, lets
        // them be collected. A later show stops at one of its guards instead of touching views.
        setAd(null);
        this.container = null;
        this.loadCallback = null;
        this.interactionListener = null;
    }

    /**
     * 展示广告
     * 如果广告未准备好或容器为空，则记录错误信息
     */
    public void show() {
        // isActive is true only between onAdLoaded and the next show event, failure,
        // clearContainer or new request. isImmediateLoad is read here only for the log line.
        boolean isReady = isActive();
        boolean shouldShow = isImmediateLoad();
        logMessage("show mIsLoaded:" + isReady + " mIsLoadedAndShow:" + shouldShow);

        if (!isReady) {
            String loadFirstMessage = StringResolver.INSTANCE.getString(getActivity(), R.string.load_first_please);
            logMessage(loadFirstMessage);
            return;
        }

        if (this.container == null) {
            String containerNull = StringResolver.INSTANCE.getString(getActivity(), R.string.container_is_null);
            logMessage(containerNull);
            return;
        }

        // Old children are removed first so the container never holds two banners. If
        // getBannerView returns null, the container is left empty.
        this.container.removeAllViews();
        GMBannerAd ad = getAd();
        if (ad != null) {
            // The SDK's own readiness is checked separately from the manager's active flag, which
            // only tracks the load callback.
            if (ad.isReady()) {
                View bannerView = ad.getBannerView();
                if (bannerView != null) {
                    this.container.addView(bannerView);
                } else {
                    String reloadAds = StringResolver.INSTANCE.getString(getActivity(), R.string.re_load_ads);
                    logMessage(reloadAds);
                }
                // The show eCPM is reported whenever the ad is ready, even when no banner view was
                // added.
                AdCallbacks adListener = getAdListener();
                if (adListener != null) {
                    GMBannerAd currentAd = getAd();
                    // getAd is read again here. A null ad is passed to toEcpmInfo as null.
                    GMAdEcpmInfo showEcpm = currentAd != null ? currentAd.getShowEcpm() : null;
                    adListener.onEcpmReported(EcpmMapper.INSTANCE.toEcpmInfo(showEcpm));
                }
            } else {
                String adNotReady = StringResolver.INSTANCE.getString(getActivity(), R.string.ad_is_invalid);
                logMessage(adNotReady);
            }
        } else {
            String adObjectNull = StringResolver.INSTANCE.getString(getActivity(), R.string.ad_object_is_null);
            logMessage(adObjectNull);
        }
    }

    /**
     * 初始化广告相关的回调监听器.
     * <p>
     * 设置广告加载回调和广告交互回调
     * </p>
     */
    public void initListeners() {
        loadCallback = new GMBannerAdLoadCallback() {
            /**
             * 广告加载失败回调
             *
             * @param adError 广告加载失败原因
             */
            @Override
            public void onAdFailedToLoad(AdError adError) {
                // Clearing the flag makes show refuse. Emptying the container removes an earlier
                // banner, so a failed refresh leaves nothing on screen.
                AdBannerManager.this.setActive(false);
                if (container != null) {
                    container.removeAllViews();
                }
                AdCallbacks adListener = AdBannerManager.this.getAdListener();
                if (adListener != null) {
                    adListener.onLoadError(EcpmMapper.INSTANCE.toShowError(adError));
                }
                String adLoadFailed = StringResolver.INSTANCE.getString(getActivity(), R.string.ad_load_failed);
                logMessage(adLoadFailed + adError.code + ", " + adError.message);
            }

            /**
             * 广告加载成功回调
             */
            @Override
            public void onAdLoaded() {
                AdBannerManager.this.setActive(true);
                AdCallbacks adListener = AdBannerManager.this.getAdListener();
                if (adListener != null) {
                    adListener.onAdReady();
                }
                String adLoadSuccess = StringResolver.INSTANCE.getString(getActivity(), R.string.ad_load_success);
                logMessage(adLoadSuccess);
                // When the immediate-load flag is set, loading and displaying happen in one step,
                // with no separate show call from the caller.
                if (AdBannerManager.this.isImmediateLoad()) {
                    AdBannerManager.this.show();
                }
            }
        };

        interactionListener = new GMBannerAdListener() {
            /**
             * 广告被点击回调
             */
            @Override
            public void onAdClicked() {
                AdCallbacks adListener = AdBannerManager.this.getAdListener();
                if (adListener != null) {
                    adListener.onClick();
                }
            }

            /**
             * 广告关闭回调
             */
            @Override
            public void onAdClosed() {
                AdCallbacks adListener = AdBannerManager.this.getAdListener();
                if (adListener != null) {
                    adListener.onClose();
                }
            }

            /**
             * 广告打开回调
             */
            @Override
            public void onAdOpened() {
                AdCallbacks adListener = AdBannerManager.this.getAdListener();
                if (adListener != null) {
                    // The SDK's open event is forwarded as onAdComplete.
                    adListener.onAdComplete();
                }
            }

            /**
             * 广告展示回调
             */
            @Override
            public void onAdShow() {
                AdCallbacks adListener = AdBannerManager.this.getAdListener();
                if (adListener != null) {
                    adListener.onShow();
                }
                // Once displayed, the flag is cleared, so calling show again needs a fresh load.
                AdBannerManager.this.setActive(false);
                String adShowSuccess = StringResolver.INSTANCE.getString(getActivity(), R.string.ad_show_success);
                logMessage(adShowSuccess);
            }

            /**
             * 广告展示失败回调
             *
             * @param adError 广告展示失败原因
             */
            @Override
            public void onAdShowFail(AdError adError) {
                AdCallbacks adListener = AdBannerManager.this.getAdListener();
                if (adListener != null) {
                    adListener.onShowError(EcpmMapper.INSTANCE.toShowError(adError));
                }
                AdBannerManager.this.setActive(false);
                String adShowFailed = StringResolver.INSTANCE.getString(getActivity(), R.string.ad_show_failed);
                logMessage(adShowFailed + adError.code + ", " + adError.message);
            }

            /**
             * 广告离开应用回调
             */
            @Override
            public void onAdLeftApplication() {
            }
        };
    }

    /**
     * 清除容器并重置广告状态
     */
    public final void clearContainer() {
        // requestAd calls this first, so a show during the new load is refused and the old banner
        // disappears right away.
        this.setActive(false);
        if (this.container != null) {
            this.container.removeAllViews();
        }
    }

    /**
     * 请求广告加载
     *
     * @param adId 广告位ID
     */
    @Override
    public void requestAd(String adId) {
        // Order: empty the container, destroy the old ad, create the new one, attach the
        // interaction listener, then load.
        clearContainer();
        if (this.getAd() != null) {
            getAd().destroy();
        }
        // A new GMBannerAd is made for every request, bound to the given slot id.
        this.setAd(new GMBannerAd(this.getActivity(), adId));
        GMBannerAd ad = this.getAd();
        if (ad != null) {
            ad.setAdBannerListener(this.interactionListener);
            // The slot asks for a 320x150 image size, allows the close button and turns on bid
            // notification. The banner size value is passed as is.
            GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
                    .setBannerSize(6)
                    .setImageAdSize(320, 150)
                    .setAllowShowCloseBtn(true)
                    .setBidNotify(true)
                    .build();
            // The outcome arrives later in loadCallback, either onAdLoaded or onAdFailedToLoad.
            ad.loadAd(adSlot, this.loadCallback);
        }
    }
}
