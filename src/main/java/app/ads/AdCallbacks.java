package app.ads;

import runtime.ParamChecks;

/**
 * Ad event callbacks.
 */
public interface AdCallbacks {

    /** Called when the ad is successfully loaded. */
    void onAdLoaded();

    /** Called when the ad begins to be displayed. */
    void onAdExposed();

    /**
     * Called when the ad fails to display.
     *
     * @param error the error details
     */
    void onShowError(ShowError error);

    void onRewardVerify();

    /** Called when the user skips the ad. */
    void onAdSkipped();

    /** Called when the ad finishes playing. */
    void onAdComplete();

    /** Called when the ad is closed. */
    void onClose();

    void onAdReady();

    /**
     * Called when an ad fails to load.
     *
     * @param error the load error details
     */
    void onLoadError(ShowError error);

    /** Called with the ad's eCPM information. */
    void onEcpmReported(EcpmInfo ecpm);

    /** Called when the video ad finishes playing. */
    void onVideoComplete();

    /** Called when the video ad encounters an error. */
    void onVideoError();

    /** Called when the ad is clicked. */
    void onClick();

    /** Called when the ad is shown to the user. */
    void onShow();

    /** Called when the user tries to leave the app because of an ad. */
    void onAdLeftApplication();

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
