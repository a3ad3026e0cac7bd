// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no package registry serves: the
// settings of one ad request, common to every kind of ad.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlot {
    public int width;
    public int height;
    public float volume;
    public boolean muted;
    public String userId;
    public int orientation;
    public boolean bidNotify;

    /** Setters shared by the builders of every kind of slot. */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B, S>, S extends GMAdSlot> {
        protected final S slot;

        protected Builder(S slot) {
            this.slot = slot;
        }

        public B setImageAdSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return (B) this;
        }

        public B setVolume(float volume) {
            slot.volume = volume;
            return (B) this;
        }

        public B setMuted(boolean muted) {
            slot.muted = muted;
            return (B) this;
        }

        public B setUserID(String userId) {
            slot.userId = userId;
            return (B) this;
        }

        public B setOrientation(int orientation) {
            slot.orientation = orientation;
            return (B) this;
        }

        public B setBidNotify(boolean bidNotify) {
            slot.bidNotify = bidNotify;
            return (B) this;
        }

        public B setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            return (B) this;
        }

        public B setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            return (B) this;
        }

        public S build() {
            return slot;
        }
    }
}
