// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no package registry serves: the
// price and origin of one ad.
package com.bytedance.msdk.api;

/**
 * Holds one ad's network, ad unit id, price and request id, each fixed by the constructor.
 */
public class GMAdEcpmInfo {
    private final int adNetworkPlatformId;
    private final String adNetworkPlatformName;
    private final String adNetworkRitId;
    private final String preEcpm;
    private final String levelTag;
    private final int reqBiddingType;
    private final String requestId;

    public GMAdEcpmInfo(int adNetworkPlatformId, String adNetworkPlatformName, String adNetworkRitId, String preEcpm,
                        String levelTag, int reqBiddingType, String requestId) {
        this.adNetworkPlatformId = adNetworkPlatformId;
        this.adNetworkPlatformName = adNetworkPlatformName;
        this.adNetworkRitId = adNetworkRitId;
        this.preEcpm = preEcpm;
        this.levelTag = levelTag;
        this.reqBiddingType = reqBiddingType;
        this.requestId = requestId;
    }

    public int getAdNetworkPlatformId() {
        return adNetworkPlatformId;
    }

    public String getAdNetworkPlatformName() {
        return adNetworkPlatformName;
    }

    /** The stand-in mediates no custom networks. */
    public String getCustomAdNetworkPlatformName() {
        return null;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public String getLevelTag() {
        return levelTag;
    }

    public int getReqBiddingType() {
        return reqBiddingType;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getErrorMsg() {
        return null;
    }

    @Override
    public String toString() {
        return adNetworkPlatformName + ":" + adNetworkRitId + "@" + preEcpm;
    }
}
