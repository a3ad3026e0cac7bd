// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no package registry serves: what
// every ad tells of its prices.
package com.bytedance.msdk.api.base;

import com.bytedance.msdk.api.GMAdEcpmInfo;

import java.util.List;

public abstract class TTLoadBase {

    /** The price of the ad being shown; null before it loaded. */
    public abstract GMAdEcpmInfo getShowEcpm();

    public abstract GMAdEcpmInfo getBestEcpm();

    public abstract List<GMAdEcpmInfo> getCacheList();

    public abstract List<GMAdEcpmInfo> getMultiBiddingEcpm();
}
