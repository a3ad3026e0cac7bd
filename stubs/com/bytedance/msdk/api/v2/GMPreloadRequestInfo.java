// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no package registry serves: the ad
// units to preload with one slot's settings.
package com.bytedance.msdk.api.v2;

import com.bytedance.msdk.api.v2.slot.GMAdSlot;

import java.util.List;

public class GMPreloadRequestInfo {
    private final GMAdSlot adSlot;
    private final List<String> primeRitList;

    public GMPreloadRequestInfo(GMAdSlot adSlot, List<String> primeRitList) {
        this.adSlot = adSlot;
        this.primeRitList = primeRitList;
    }

    public GMAdSlot getAdSlot() {
        return adSlot;
    }

    public List<String> getPrimeRitList() {
        return primeRitList;
    }
}
