// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no package registry serves. An ad
// loads nothing: a request for an ad unit id of digits succeeds on the main thread with a price of
// 0 from the "standin" network; any other id fails as the SDK fails an unknown ad unit.
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.base.TTLoadBase;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

public abstract class GMBaseAd extends TTLoadBase {
    protected final Activity activity;
    protected final String adUnitId;
    /** Each ad posts its answers through its own handler, so destroy drops only its own. */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private GMAdEcpmInfo ecpm;
    private boolean destroyed;

    protected GMBaseAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    protected interface LoadAnswer {
        void loaded();

        void failed(AdError error);
    }

    protected void request(final LoadAnswer answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (adUnitId == null || !adUnitId.matches("\\d+")) {
                    answer.failed(new AdError(AdError.ERROR_CODE_AD_UNIT_ID, "ad unit id is invalid: " + adUnitId));
                    return;
                }
                ecpm = new GMAdEcpmInfo(1, "standin", adUnitId, "0", "standin", 1, UUID.randomUUID().toString());
                answer.loaded();
            }
        });
    }

    protected interface ShowAnswer {
        void shown();

        void failed(AdError error);
    }

    /**
     * Answers a show on the main thread, if listening still holds then: failed as not ready unless
     * ready (taken when the show was asked for), else shown.
     */
    protected void show(final boolean ready, final BooleanSupplier listening, final ShowAnswer answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listening.getAsBoolean()) {
                    return;
                }
                if (!ready) {
                    answer.failed(new AdError(AdError.ERROR_CODE_NOT_READY, "ad is not ready"));
                    return;
                }
                answer.shown();
            }
        });
    }

    public boolean isReady() {
        return ecpm != null && !destroyed;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public GMAdEcpmInfo getShowEcpm() {
        return ecpm;
    }

    @Override
    public GMAdEcpmInfo getBestEcpm() {
        return ecpm;
    }

    @Override
    public List<GMAdEcpmInfo> getCacheList() {
        return ecpm == null ? Collections.<GMAdEcpmInfo>emptyList() : Collections.singletonList(ecpm);
    }

    @Override
    public List<GMAdEcpmInfo> getMultiBiddingEcpm() {
        return Collections.emptyList();
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        if (ecpm != null) {
            info.put("request_id", ecpm.getRequestId());
        }
        return info;
    }
}
