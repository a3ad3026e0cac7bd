// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no package registry serves.
package com.bytedance.msdk.api.v2.slot;

/**
 * A banner slot whose builder sets the banner size and the close-button flag on the slot it
 * builds.
 */
public class GMAdSlotBanner extends GMAdSlot {
    public int bannerSize;
    public boolean allowShowCloseBtn;

    public static class Builder extends GMAdSlot.Builder<Builder, GMAdSlotBanner> {
        public Builder() {
            super(new GMAdSlotBanner());
        }

        public Builder setBannerSize(int bannerSize) {
            slot.bannerSize = bannerSize;
            return this;
        }

        public Builder setAllowShowCloseBtn(boolean allow) {
            slot.allowShowCloseBtn = allow;
            return this;
        }
    }
}
