/*
 * Integer codes for ad slot kinds, readable either as static constants or through getters on the
 * shared INSTANCE that return the same values.
 */
package app.ads;

/**
 * 广告位类型.
 */
public final class AdSlotType {

    /**
     * 值为 0
     */
    public static final int NONE = 0;

    public static final AdSlotType INSTANCE = new AdSlotType();

    /**
     * 值为 1
     */
    public static final int REWARD = 1;

    /**
     * 值为 1
     */
    public static final int INTERSTITIAL = 1;

    /**
     * 值为 2
     */
    public static final int FULLSCREEN = 2;

    /**
     * 值为 3
     */
    public static final int SPLASH = 3;

    /**
     * 值为 4
     */
    public static final int BANNER = 4;

    /**
     * These getters serve call sites that hold INSTANCE, and each returns its static constant
     * unchanged.
     */
    public final int getNoneType() {
        return NONE;
    }

    public final int getRewardType() {
        return REWARD;
    }

    public final int getInterstitialType() {
        return INTERSTITIAL;
    }

    public final int getFullscreenType() {
        return FULLSCREEN;
    }

    public final int getSplashType() {
        return SPLASH;
    }

    public final int getBannerType() {
        return BANNER;
    }
}
