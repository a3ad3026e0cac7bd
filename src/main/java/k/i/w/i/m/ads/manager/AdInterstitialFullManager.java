/*
 * Loads and shows a full-screen interstitial ad through the mediation SDK and translates its
 * events into AdCallbacks calls. requestAd destroys the previous ad, creates a new
 * GMInterstitialFullAd, builds a slot that carries the current user id, and loads it with
 * loadCallback. The load-loaded and cached events both set the shared active flag, and the cached
 * event calls showAd when the immediate-load flag is set. showAd attaches the interaction listener
 * just before displaying and clears the flag whether or not the SDK ad was ready, so each load
 * allows one show attempt. The load, load-failure, show-start, show-failure and video-error events
 * emit onAdSkipped before their main callback.
 */
package k.i.w.i.m.ads.manager;

import app.ads.AdCallbacks;
import app.ads.EcpmMapper;
import app.ads.StringResolver;

import android.app.Activity;

import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import java.util.Map;

import k.i.w.i.ads.R;
import k.i.w.i.m.ads.utils.BaseAdManager;

/**
 * 插屏广告管理器, 负责管理插屏广告的加载和展示
 */
public final class AdInterstitialFullManager extends BaseAdManager<GMInterstitialFullAd> {
    /**
     * Built in initCallbacks from the constructor. requestAd only logs, and does not load, while
     * this is null, which is the case after release.
     */
    public GMInterstitialFullAdLoadCallback loadCallback;
    /**
     * Not attached at load time. showAd sets it on the ad right before displaying, so interaction
     * events only flow after a show.
     */
    public GMInterstitialFullAdListener interactionListener;

    public AdInterstitialFullManager(Activity activity) {
        super(activity);
        // The callbacks must exist before requestAd, which checks loadCallback and passes it to
        // the SDK.
        this.initCallbacks();
    }

    /**
     * 初始化插屏广告回调
     */
    public void initCallbacks() {
        // 插屏广告加载回调
        this.loadCallback = new GMInterstitialFullAdLoadCallback() {
            // This is the data-loaded event. It sets the flag, then calls onAdSkipped and
            // onAdReady on the same listener, and logs every eCPM through the base helper.
            @Override
            public void onInterstitialFullAdLoad() {
                // 广告数据加载成功 ， 插屏全屏广告数据加载成功回调
                setActive(true);
                AdCallbacks adChannel = getAdListener();
                if (adChannel != null) {
                    adChannel.onAdSkipped();
                }
                AdCallbacks adChannel2 = getAdListener();
                if (adChannel2 != null) {
                    adChannel2.onAdReady();
                }
                logMessage("onInterstitialFullAdLoad ad success !");
                // getAd is cast to TTLoadBase for the base-class logging helper.
                logAllEcpm((TTLoadBase) getAd());
            }

            // This is the cached event, after which the ad can be shown. It sets the flag again
            // and emits onAdExposed. With immediate load on, it is the point where showAd runs.
            @Override
            public void onInterstitialFullCached() {
                // 广告数据缓存成功 ， 可以调用show方法进行展示
                setActive(true);
                AdCallbacks adChannel = getAdListener();
                if (adChannel != null) {
                    adChannel.onAdExposed();
                }
                logMessage("onInterstitialFullCached....缓存成功");
                if (isImmediateLoad()) {
                    showAd();
                }
            }

            // Clearing the flag makes showAd refuse. The listener receives onAdSkipped, then
            // onLoadError with the error mapped by EcpmMapper.
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                // 广告加载失败
                setActive(false);
                AdCallbacks adChannel = getAdListener();
                if (adChannel != null) {
                    adChannel.onAdSkipped();
                }
                AdCallbacks adChannel2 = getAdListener();
                if (adChannel2 != null) {
                    EcpmMapper ecpmMapper = EcpmMapper.INSTANCE;
                    adChannel2.onLoadError(ecpmMapper.toShowError(adError));
                }
                // For example, code 3 with message "timeout" logs "onInterstitialFullLoadFail ad
                // error : 3, timeout".
                StringBuilder sb = new StringBuilder();
                sb.append("onInterstitialFullLoadFail ad error : ");
                sb.append(adError.code);
                sb.append(", ");
                sb.append(adError.message);
                logMessage(sb.toString());
            }
        };

        // 插屏广告监听器
        this.interactionListener = new GMInterstitialFullAdListener() {
            @Override
            public void onAdLeftApplication() {
                // 广告点击强制跳出了我的应用
                AdCallbacks adChannel = AdInterstitialFullManager.this.getAdListener();
                if (adChannel != null) {
                    adChannel.onAdLeftApplication();
                }
                AdInterstitialFullManager.this.logMessage("onAdLeftApplication 点击打开其他应用");
            }

            // This maps to the same onClick as onInterstitialFullClick, so the listener cannot
            // tell an opened overlay from a click.
            @Override
            public void onAdOpened() {
                // 广告打开浮层
                AdInterstitialFullManager.this.logMessage("插全屏广告onAdOpened 广告打开浮层");
                AdCallbacks adChannel = AdInterstitialFullManager.this.getAdListener();
                if (adChannel != null) {
                    adChannel.onClick();
                }
            }

            @Override
            public void onInterstitialFullClick() {
                // 广告点击
                AdCallbacks adChannel = AdInterstitialFullManager.this.getAdListener();
                if (adChannel != null) {
                    adChannel.onClick();
                }
                AdInterstitialFullManager.this.logMessage("onInterstitialFullClick 插全屏广click");
            }

            @Override
            public void onInterstitialFullClosed() {
                // 插屏全屏广告关闭
                AdCallbacks adChannel = AdInterstitialFullManager.this.getAdListener();
                if (adChannel != null) {
                    adChannel.onClose();
                }
                AdInterstitialFullManager.this.logMessage("onInterstitialFullClosed 插全屏广告close");
            }

            // Emits onAdSkipped then onShow. It then reads "request_id" from the ad's media extra
            // info and logs it. The value stays null if the ad, the map or the key is missing.
            @Override
            public void onInterstitialFullShow() {
                // 开始展示插屏全屏广告
                AdCallbacks adChannel = AdInterstitialFullManager.this.getAdListener();
                if (adChannel != null) {
                    adChannel.onAdSkipped();
                }
                AdCallbacks adChannel2 = AdInterstitialFullManager.this.getAdListener();
                if (adChannel2 != null) {
                    adChannel2.onShow();
                }
                AdInterstitialFullManager.this.logMessage("onInterstitialFullShow！");
                Object requestId = null;
                GMInterstitialFullAd ad = AdInterstitialFullManager.this.getAd();
                if (ad != null) {
                    Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
                    if (mediaExtraInfo != null) {
                        requestId = mediaExtraInfo.get("request_id");
                    }
                }
                MLog.e("FUCK YOU", "request_id = " + requestId);
            }

            // showAd has already cleared the active flag by the time this arrives. The listener
            // gets onAdSkipped, then onShowError with the mapped error.
            @Override
            public void onInterstitialFullShowFail(AdError adError) {
                // 插屏全屏广告展示失败
                AdCallbacks adChannel = AdInterstitialFullManager.this.getAdListener();
                if (adChannel != null) {
                    adChannel.onAdSkipped();
                }
                AdCallbacks adChannel2 = AdInterstitialFullManager.this.getAdListener();
                if (adChannel2 != null) {
                    EcpmMapper ecpmMapper = EcpmMapper.INSTANCE;
                    adChannel2.onShowError(ecpmMapper.toShowError(adError));
                }
                StringBuilder sb = new StringBuilder();
                sb.append("onInterstitialFullShowFail 插全屏广告展示失败 errCode: ");
                sb.append(adError.code);
                sb.append(", errMsg: ");
                sb.append(adError.message);
                AdInterstitialFullManager.this.logMessage(sb.toString());
            }

            // Forwarded without the RewardItem, so listeners learn only that verification
            // happened.
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // 激励验证回调
                AdCallbacks adChannel = AdInterstitialFullManager.this.getAdListener();
                if (adChannel != null) {
                    adChannel.onRewardVerify();
                }
                AdInterstitialFullManager.this.logMessage("onRewardVerify");
            }

            // A skip during video playback is forwarded as onAdLoaded.
            @Override
            public void onSkippedVideo() {
                // 视频播放时点击跳过回调
                AdCallbacks adChannel = AdInterstitialFullManager.this.getAdListener();
                if (adChannel != null) {
                    adChannel.onAdLoaded();
                }
                AdInterstitialFullManager.this.logMessage("onSkippedVideo 跳过");
            }

            @Override
            public void onVideoComplete() {
                // 视频播放完成回调
                AdCallbacks adChannel = AdInterstitialFullManager.this.getAdListener();
                if (adChannel != null) {
                    adChannel.onVideoComplete();
                }
                AdInterstitialFullManager.this.logMessage("onVideoComplete 插全屏播放完成");
            }

            // Emits onAdSkipped before onVideoError, the same pairing used for the failure events.
            @Override
            public void onVideoError() {
                // 视频播放出错回调
                AdCallbacks adChannel = AdInterstitialFullManager.this.getAdListener();
                if (adChannel != null) {
                    adChannel.onAdSkipped();
                }
                AdCallbacks adChannel2 = AdInterstitialFullManager.this.getAdListener();
                if (adChannel2 != null) {
                    adChannel2.onVideoError();
                }
                AdInterstitialFullManager.this.logMessage("onVideoError 插全屏播放出错");
            }
        };
    }

    /**
     * 释放广告资源，销毁广告并清空回调引用
     */
    @Override
    public void release() {
        // The stored ad reference stays set after destroy. Nulling loadCallback makes any later
        // requestAd log instead of loading.
        GMInterstitialFullAd ad = getAd();
        if (ad != null) {
            ad.destroy();
        }
        this.loadCallback = null;
        this.interactionListener = null;
    }

    /**
     * 展示插屏广告
     * <p>
     * 如果广告准备就绪，则弹出插屏广告；否则记录错误消息
     * </p>
     */
    public void showAd() {
        // Guards run in order: the manager flag from the load callbacks, then a non-null ad, then
        // the SDK's own readiness.
        if (isActive()) {
            GMInterstitialFullAd ad = getAd();
            if (ad != null) {
                if (ad.isReady()) {
                    ad.setAdInterstitialFullListener(this.interactionListener);
                    ad.showAd(getActivity());
                    // The show eCPM is reported only when showAd was actually called on a ready
                    // ad.
                    AdCallbacks adChannel = getAdListener();
                    if (adChannel != null) {
                        EcpmMapper ecpmMapper = EcpmMapper.INSTANCE;
                        GMInterstitialFullAd currentAd = getAd();
                        adChannel.onEcpmReported(ecpmMapper.toEcpmInfo(currentAd != null ? currentAd.getShowEcpm() : null));
                    }
                } else {
                    logMessage(StringResolver.INSTANCE.getString(getActivity(), R.string.ad_object_is_not_ready));
                }
                // Reached whether or not the SDK ad was ready, so a not-ready ad also uses up the
                // load and a new requestAd is needed.
                setActive(false);
                StringBuilder sb = new StringBuilder();
                sb.append("it.showEcpm ");
                // ad is non-null in this branch. Its show eCPM is logged even when the ad was not
                // shown.
                sb.append(ad.getShowEcpm());
                logMessage(sb.toString());
            } else {
                logMessage(StringResolver.INSTANCE.getString(getActivity(), R.string.ad_object_is_null));
            }
        } else {
            // Logged before any successful load, after a load failure, or after an earlier show
            // attempt.
            logMessage(StringResolver.INSTANCE.getString(getActivity(), R.string.load_first_please));
        }
    }

    /**
     * 请求插屏广告
     * <p>
     * 创建新的插屏广告对象并加载广告
     * </p>
     *
     * @param adCode 广告位代码
     */
    @Override
    public void requestAd(String adCode) {
        // Only one SDK ad is kept alive at a time. The old one is destroyed before its replacement
        // is stored.
        GMInterstitialFullAd previousAd = getAd();
        if (previousAd != null) {
            previousAd.destroy();
        }
        // The slot below uses the network option builders from GMAdOptionUtil, a 600x600 image
        // size, half volume, the RuntimeData user id as a string, and bid notification. The
        // orientation value is passed as is.
        setAd(new GMInterstitialFullAd(getActivity(), adCode));

        // 创建广告请求参数AdSlot
        GMAdSlotInterstitialFull interstitialFullSlot = (new GMAdSlotInterstitialFull.Builder()).setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600)
                .setVolume(0.5F)
                .setUserID(String.valueOf(RuntimeData.getInstance().getUserId()))
                .setOrientation(1)
                .setBidNotify(true).build();
        // Null only after release, because initCallbacks sets it in the constructor.
        if (this.loadCallback  != null) {
            GMInterstitialFullAd ad = getAd();
            if (ad != null) {
                // The outcome arrives later through loadCallback's loaded, cached or failure
                // events.
                ad.loadAd(interstitialFullSlot, this.loadCallback );
            }
        } else {
            logMessage("mGMInterstitialFullAdLoadCallback can not be null!");
        }
    }
}
