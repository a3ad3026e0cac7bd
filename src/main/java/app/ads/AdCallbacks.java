package app.ads;

import runtime.ParamChecks;

/**
 * Ad event callbacks.
 */
public interface AdCallbacks {

    /** Called when the ad is successfully loaded. */
    default void onAdLoaded() { AdCallbackDispatch.onAdLoaded(this); }

    /** Called when the ad begins to be displayed. */
    default void onAdExposed() { AdCallbackDispatch.onAdExposed(this); }

    /**
     * Called when the ad fails to display.
     *
     * @param error the error details
     */
    default void onShowError(ShowError error) { AdCallbackDispatch.onShowError(this, error); }

    default void onRewardVerify() { AdCallbackDispatch.onRewardVerify(this); }

    /** Called when the user skips the ad. */
    default void onAdSkipped() { AdCallbackDispatch.onAdSkipped(this); }

    /** Called when the ad finishes playing. */
    default void onAdComplete() { AdCallbackDispatch.onAdComplete(this); }

    /** Called when the ad is closed. */
    default void onClose() { }

    default void onAdReady() { AdCallbackDispatch.onAdReady(this); }

    /**
     * Called when an ad fails to load.
     *
     * @param error the load error details
     */
    default void onLoadError(ShowError error) { AdCallbackDispatch.onLoadError(this, error); }

    /** Called with the ad's eCPM information. */
    default void onEcpmReported(EcpmInfo ecpm) { }

    /** Called when the video ad finishes playing. */
    default void onVideoComplete() { }

    /** Called when the video ad encounters an error. */
    default void onVideoError() { }

    /** Called when the ad is clicked. */
    default void onClick() { }

    /** Called when the ad is shown to the user. */
    default void onShow() { }

    /** Called when the user tries to leave the app because of an ad. */
    default void onAdLeftApplication() { }

    /** Default implementations; they do nothing beyond checking their arguments. */
    final class AdCallbackDispatch {

        public static void onAdLoaded(AdCallbacks adCallbacks) {
        }

        /**
         * The two error-taking defaults check their error argument. The others take nothing to
         * check and do nothing.
         */
        public static void onShowError(AdCallbacks adCallbacks, ShowError error) {
            ParamChecks.checkNotNullParam(error, "error");
        }

        public static void onRewardVerify(AdCallbacks adCallbacks) {
        }

        public static void onAdSkipped(AdCallbacks adCallbacks) {
        }

        public static void onAdComplete(AdCallbacks adCallbacks) {
        }

        public static void onAdReady(AdCallbacks adCallbacks) {
        }

        /**
         * Same check as onShowError. A load error and a show error share the ShowError type.
         */
        public static void onLoadError(AdCallbacks adCallbacks, ShowError error) {
            ParamChecks.checkNotNullParam(error, "error");
        }

        public static void onVideoStart(AdCallbacks adCallbacks) {
        }

        public static void onVideoStart2(AdCallbacks adCallbacks) {
        }

        public static void onAdExposed(AdCallbacks adCallbacks) {
        }

        public static void onAdShowCancel(AdCallbacks adCallbacks) {
        }

        public static void onAdOpened(AdCallbacks adCallbacks) {
        }
    }
}
