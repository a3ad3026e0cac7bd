// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no package registry serves: the
// GDT (Tencent) network's options, which the stand-in mediates no ads of.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotGDTOption {

    public static class Builder {
        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
