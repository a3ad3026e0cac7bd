// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no package registry serves: the
// Baidu network's options, which the stand-in mediates no ads of.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBaiduOption {

    public static class Builder {
        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
