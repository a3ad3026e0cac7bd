/*
 * Static helpers that take a BaseView target and mirror its feedback calls: toasts by resource id
 * or text, showing and hiding progress, network-unavailable notices, and the start, finish and
 * failure of a request.
 */
package app.core.listener;

public final class ViewUtils {
    public static void showRequestFail(BaseView target, String errorReason) {
    }

    public static void showToastRes(BaseView target, int resid) {
    }

    public static void showToastText(BaseView target, String value) {
    }

    public static void showProgress(BaseView target) {
    }

    public static void showProgress(BaseView target, int resid, boolean padding, boolean indeterminate) {
    }

    public static void hideProgress(BaseView target) {
    }

    public static void showNetUnable(BaseView target) {

    }

    public static void showNetUnablePrompt(BaseView target) {
    }

    public static void startRequestData(BaseView target) {
    }

    public static void requestDataFinish(BaseView target) {

    }
}
