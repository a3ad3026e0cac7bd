/*
 * Preloads mediated ads through GMMediationAdSdk, one ad unit ID per call, as either an
 * interstitial or a reward video. Each method checks its arguments and builds an SDK slot
 * configuration tagged with the current user ID from RuntimeData. It then wraps that slot and the
 * single ID in a one-item request list and hands the list to the SDK. The class keeps no state and
 * is used through INSTANCE.
 */
package app.ads;

import runtime.ParamChecks;

import android.app.Activity;

import com.app.model.RuntimeData;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.List;

import collections.ListUtils;

/**
 * 广告预加载辅助类.
 */
public final class AdPreloader {

    public static final AdPreloader INSTANCE = new AdPreloader();

    /**
     * 预加载插页广告
     *
     * @param activity 上下文
     * @param adId     广告位 ID
     */
    public final void preloadInterstitial(Activity activity, String adId) {
        ParamChecks.checkNotNullParam(activity, "activity");
        ParamChecks.checkNotNullParam(adId, "adId");
        // The interstitial slot uses a 600 by 600 image size and half volume, takes Baidu and GDT
        // network options from GMAdOptionUtil, and turns on bid notification. The user ID is the
        // RuntimeData value turned into text with String.valueOf.
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600)
                .setVolume(0.5f)
                .setUserID(String.valueOf(RuntimeData.getInstance().getUserId()))
                .setOrientation(1)
                .setBidNotify(true)
                .build();
        // This single request pairs the slot with a list holding only adId, so each call preloads
        // exactly one ad unit.
        List<GMPreloadRequestInfo> preloadRequestList = ListUtils.of(
                new GMPreloadRequestInfo[]{new GMPreloadRequestInfo(adSlot, ListUtils.of(new String[]{adId}))}
        );
        GMMediationAdSdk.preload(activity, preloadRequestList, 5, 2);
    }

    /**
     * 预加载激励视频广告
     *
     * @param activity 上下文
     * @param adId     广告位 ID
     */
    public final void preloadRewardVideo(Activity activity, String adId) {
        ParamChecks.checkNotNullParam(activity, "activity");
        ParamChecks.checkNotNullParam(adId, "adId");
        // The reward video slot starts muted at volume 0 and renders on a SurfaceView. It
        // otherwise carries the same network options, user ID, orientation and bid notification as
        // the interstitial slot.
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
        List<GMPreloadRequestInfo> preloadRequestList = ListUtils.of(
                new GMPreloadRequestInfo[]{new GMPreloadRequestInfo(adSlot, ListUtils.of(new String[]{adId}))}
        );
        GMMediationAdSdk.preload(activity, preloadRequestList, 5, 2);
    }
}
