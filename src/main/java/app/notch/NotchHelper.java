/*
 * Works out how far content must sit below a notch or status bar and applies that as a top margin.
 * A provider chosen once from API level and device maker is asked whether a notch exists, then for
 * its rects. The callback fills a fresh NotchInfo that computeTopInset turns into pixels. Because
 * the callback may run at once or later on the UI queue, results are only used inside it.
 */
package app.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.util.DeviceHelper;
import com.app.util.DisplayHelper;

import java.util.Iterator;
import java.util.List;

public class NotchHelper {

    public static final NotchHelper instance = new NotchHelper();

    public static NotchHelper getInstance() {
        return instance;
    }

    /**
     * Chosen once when the instance is built and may be null below API 26 or on unlisted makers;
     * both fetch methods then report no cutout.
     */
    public final NotchProvider provider = createProvider();

    /**
     * Uses the bottom of the first cutout rect plus 5dp padding, e.g. bottom 80 gives 80 +
     * dp2px(5); a zero bottom takes the status bar height instead, and with no cutout or a null
     * first rect the status bar height alone is returned, without padding.
     */
    public int computeTopInset(Activity activity, NotchProvider.NotchInfo info) {
        int topInset = 0;
        if (info.hasCutout) {
            // only the first cutout rect is taken into account
            Iterator<Rect> iterator = info.rects.iterator();
            if (iterator.hasNext()) {
                Rect rect = iterator.next();
                if (rect != null) {
                    if (rect.bottom == 0) {
                        topInset += DisplayHelper.getStatusBarHeight(activity);
                    } else {
                        topInset += rect.bottom;
                    }
                    topInset += DisplayHelper.dp2px(5);
                    return topInset;
                }
            }
        }
        topInset += DisplayHelper.getStatusBarHeight(activity);
        return topInset;
    }

    /**
     * Sets the inset only for LinearLayout, RelativeLayout, FrameLayout and ConstraintLayout
     * params; a view with no params or any other type is left unchanged. Reassigning the params
     * makes the view request a new layout.
     */
    public void applyTopMargin(Activity activity, View view, NotchProvider.NotchInfo info) {
        if (view.getLayoutParams() == null) {
            return;
        }
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            int topMargin = computeTopInset(activity, info);
            params.topMargin = topMargin;
            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            int topMargin = computeTopInset(activity, info);
            params.topMargin = topMargin;
            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            int topMargin = computeTopInset(activity, info);
            params.topMargin = topMargin;
            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            int topMargin = computeTopInset(activity, info);
            params.topMargin = topMargin;
            view.setLayoutParams(params);
        }
    }


    public void fetchAndApplyMargin(final Activity activity, final View view) {
        if (activity == null || view == null) {
            return;
        }

        // Created fresh for each call and captured by the callback, which fills it before
        // applying; it stays empty when the provider reports null or no rects.
        final NotchProvider.NotchInfo info = new NotchProvider.NotchInfo();

        // hasNotch gates fetchRects, so a provider answering false skips the rect lookup and the
        // status bar height is used.
        if (null != provider && provider.hasNotch(activity)) {
            provider.fetchRects(activity, new NotchProvider.RectsCallback() {
                @Override
                public void onRects(List<Rect> rects) {
                    if (rects != null && rects.size() > 0) {
                        info.hasCutout = true;
                        info.rects = rects;
                    }
                    applyTopMargin(activity, view, info);
                }
            });
        } else {
            applyTopMargin(activity, view, info);
        }
    }

    /**
     * Same flow as fetchAndApplyMargin, but it hands the filled NotchInfo to the caller instead of
     * applying it; a null activity returns without calling back.
     */
    public void fetchNotchInfo(final Activity activity, final NotchProvider.NotchInfoCallback callback) {
        if (activity == null) {
            return;
        }

        final NotchProvider.NotchInfo info = new NotchProvider.NotchInfo();

        if (null != provider && provider.hasNotch(activity)) {
            provider.fetchRects(activity, new NotchProvider.RectsCallback() {
                @Override
                public void onRects(List<Rect> rects) {
                    if (rects != null && rects.size() > 0) {
                        info.hasCutout = true;
                        info.rects = rects;
                    }
                    callback.onNotchInfo(info);
                }
            });
        } else {
            callback.onNotchInfo(info);
        }
    }


    /**
     * API 28 and up uses the platform cutout, API 26 and 27 use a maker-specific provider, and
     * anything else yields null.
     */
    public final NotchProvider createProvider() {
        NotchProvider provider = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            provider = new DisplayCutoutProvider();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (DeviceHelper.isHuawei()) {
                provider = new HuaweiNotchProvider();
            } else if (DeviceHelper.isOppo()) {
                provider = new OppoNotchProvider();
            } else if (DeviceHelper.isVivo()) {
                provider = new HuaweiNotchProvider();
            } else if (DeviceHelper.isXiaomi()) {
                provider = new StringPathNotchProvider();
            }
        }
        return provider;
    }


}
