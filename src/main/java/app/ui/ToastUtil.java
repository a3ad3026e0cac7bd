/*
 * Shows toasts for the app through one lazily created instance that keeps the last Toast it made,
 * and each builder cancels that toast before making a new one. There are three builders: a plain
 * text toast in showToast, a custom layout placed inside a standard toast's view in
 * showCustomView, and a layout with an optional compound icon in showIconText; the other show
 * methods only fill in defaults. Each builder first checks an activity with
 * Util.isActivityUseable, usually the current one from RuntimeData, and every toast goes through
 * wrapHandler before show.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.app.model.RuntimeData;
import com.app.util.Util;

import java.lang.reflect.Field;

/**
 * 功能描述：Toast 封装
 **/

public class ToastUtil {
    /**
     * Created on the first getInstance call, without synchronization.
     */
    public static ToastUtil instance;
    /**
     * Last toast made here; builders cancel it before replacing it, and cancel sets it back to
     * null.
     */
    public Toast toast = null;
    /**
     * Cached vertical offset: set from Util.dip2px for 50 on the first top or bottom toast while
     * still 0, then reused by both layout builders.
     */
    public int offsetY = 0;

    public static ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    /**
     * On API 24 and 25 only, reaches through reflection into the toast's mTN object and swaps its
     * mHandler for a SafeHandler wrapping the original; a missing field or denied access is
     * printed and the toast is left as is.
     */
    public static void wrapHandler(Toast toast) {
        // 仅在 API 24、25 上包装 Toast 内部的 Handler
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT == Build.VERSION_CODES.N || SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                Object obj = tnField.get(toast);
                Field handlerField = obj.getClass().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
                handlerField.set(obj, new SafeHandler((Handler) handlerField.get(obj)));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only BadTokenException is swallowed; any other exception from the wrapped handler still
     * propagates.
     */
    public static class SafeHandler extends Handler {
        //捕获 BadTokenException，避免崩溃
        public Handler target;

        public SafeHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                target.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {

            }
        }
    }

    /**
     * Centred custom toast; -1 for both colours keeps the layout's own backgrounds.
     */
    public void showLayout(Context context, String msg, int layoutRes, int textViewRes) {
        showLayoutAt(context, msg, layoutRes, textViewRes, Gravity.CENTER, -1, -1);
    }

    /**
     * @param gravity     显示位置
     * @param layoutRes   布局资源
     * @param textViewRes 布局内文本控件
     * @param bgColor     Toast背景
     * @param textBgColor 文本背景
     */
    public void showLayoutAt(Context context, String msg, int layoutRes, int textViewRes, int gravity, int bgColor, int textBgColor) {
        // The activity checked is the current one from RuntimeData, while inflation uses the
        // passed context's application context.
        showCustomView(RuntimeData.getInstance().getCurrentActivity(), context, msg, layoutRes, textViewRes, gravity, bgColor, textBgColor);
    }

    public void showText(Context context, String msg) {
        // resId -1 skips the string-resource fallback, so an empty msg shows nothing.
        showToast(context, -1, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示 自定义的 Toast
     *
     * @param source
     * @param context
     * @param msg
     * @param layout
     * @param textViewId
     * @param gravity
     * @param bgColor
     * @param textBgColor
     */
    public void showCustomView(Activity source, Context context, String msg, int layout, int textViewId, int gravity, int bgColor, int textBgColor) {
        if (!Util.isActivityUseable(source))
            return;
        try {
            // An empty message returns before cancel, so the previous toast keeps showing.
            if (TextUtils.isEmpty(msg)) return;
            cancel();
            View view = View.inflate(context.getApplicationContext(), layout, null);
            // Only non-negative colour values are applied; -1 keeps the layout's own background.
            if (bgColor > -1) view.setBackgroundColor(bgColor);
            TextView textView = view.findViewById(textViewId);
            if (textBgColor > -1) textView.setBackgroundColor(textBgColor);
            textView.setText(msg);
            // A standard text toast is built only to borrow its root view: padding and background
            // are cleared, its first child is hidden and the custom view is added, which assumes
            // getView returns a ViewGroup; any failure lands in the catch below.
            toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            ViewGroup toastView = (ViewGroup) toast.getView();
            toastView.setPadding(0, 0, 0, 0);
            toastView.setBackgroundResource(android.R.color.transparent);
            toastView.getChildAt(0).setVisibility(View.GONE);
            toastView.addView(view);
            // Top and bottom both use +offsetY here; any other gravity gets no offset.
            if (gravity == Gravity.TOP) {
                if (offsetY == 0)
                    offsetY = (int) Util.dip2px(context, 50);
                toast.setGravity(gravity, 0, offsetY);
            } else if (gravity == Gravity.BOTTOM) {
                if (offsetY == 0)
                    offsetY = (int) Util.dip2px(context, 50);
                toast.setGravity(gravity, 0, offsetY);
            } else
                toast.setGravity(gravity, 0, 0);
            toast.setView(toastView);
            wrapHandler(toast);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消当前显示的Toast
     */
    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * @param context
     * @param msg
     * @param gravity     显示的位置
     * @param resId       布局资源
     * @param idviewId    布局内的view控件
     * @param bgResId     Toast背景资源， < 0 则不设
     * @param textResId   文本资源id， < 0 则不设
     * @param iconRes     图片，ico资源， < 0 则不设
     * @param iconPadding 图片padding
     * @param iconGravity 图片位置
     */
    public void showIconText(Context context, String msg, int resId, int idviewId, int gravity, int bgResId, int textResId, int iconRes, int iconPadding, int iconGravity) {
        // Checks the current activity rather than a passed one, then cancels before the empty
        // check, so an empty message still clears the previous toast.
        if (!Util.isActivityUseable(RuntimeData.getInstance().getCurrentActivity()))
            return;
        cancel();
        try {
            if (TextUtils.isEmpty(msg)) return;
            View view = View.inflate(context.getApplicationContext(), resId, null);
            if (bgResId > -1) view.setBackgroundResource(bgResId);
            TextView textView = view.findViewById(idviewId);
            if (textResId > -1) textView.setText(textResId);
            if (iconRes > -1) {
                // Bounds must be set because setCompoundDrawables draws with the drawable's own
                // bounds; here they are its minimum size.
                Drawable drawable = context.getResources().getDrawable(iconRes);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // 10 puts the icon left, 11 on top, 12 right; any other value draws no icon,
                // though the padding below is still applied.
                switch (iconGravity) {
                    case 10:
                        textView.setCompoundDrawables(drawable, null, null, null);
                        break;
                    case 11:
                        textView.setCompoundDrawables(null, drawable, null, null);
                        break;
                    case 12:
                        textView.setCompoundDrawables(null, null, drawable, null);
                        break;
                }
                if (iconPadding > -1) textView.setCompoundDrawablePadding(iconPadding);
            }

            // msg is set last, so it replaces any text set from textResId.
            textView.setText(msg);
            // Built with new Toast plus setView, unlike showCustomView, so the inflated layout is
            // the whole toast view.
            toast = new Toast(context.getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            if (gravity == Gravity.TOP) {
                if (offsetY == 0)
                    offsetY = (int) Util.dip2px(context, 50);
                toast.setGravity(gravity, 0, offsetY);
            } else if (gravity == Gravity.BOTTOM) {
                if (offsetY == 0)
                    offsetY = (int) Util.dip2px(context, 50);
                // For BOTTOM the offset is negated, so an offsetY of 150 passes -150.
                toast.setGravity(gravity, 0, -offsetY);
            } else
                toast.setGravity(gravity, 0, 0);
            toast.setView(view);
            wrapHandler(toast);
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * 自定义布局，可以添加一个图片
     *
     * @param context
     * @param resId       布局资源
     * @param idviewId    布局内的textView
     * @param bgResId     背景资源
     * @param textResId   文本资源id  设置的文本
     * @param iconRes     图片资源，为 < 0 则不设
     * @param iconPadding 图片padding
     */
    public void showIcon(Context context, String msg, int resId, int idviewId, int bgResId, int textResId, int iconRes, int iconPadding) {
        // Centred, with iconGravity 10 placing the icon to the left of the text.
        showIconText(context, msg, resId, idviewId, Gravity.CENTER, bgResId, textResId, iconRes, iconPadding, 10);
    }

    /**
     * 最终显示 Toast 的 函数
     *
     * @param context
     * @param resId
     * @param msg
     * @param duration
     */
    public final void showToast(Context context, int resId, String msg, int duration) {
        if (!Util.isActivityUseable(RuntimeData.getInstance().getCurrentActivity()))
            return;
        // The resource string is used only when msg is empty and resId is positive; showText
        // passes -1, so its msg alone decides.
        if (TextUtils.isEmpty(msg) && resId > 0)
            msg = context.getString(resId);
        if (TextUtils.isEmpty(msg)) return;
        try {
            cancel();
            toast = Toast.makeText(context.getApplicationContext(), msg, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            wrapHandler(toast);
            toast.show();
        } catch (Exception e) {
            // If showing fails (a thread without a Looper), the toast is shown from the main
            // thread.
            final String text = msg;
            // The toast is rebuilt inside the posted task, replacing whatever the failed attempt
            // stored; msg was copied to a final local because the lambda cannot capture the
            // reassigned parameter.
            new Handler(Looper.getMainLooper()).post(() -> {
                toast = Toast.makeText(context.getApplicationContext(), text, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                wrapHandler(toast);
                toast.show();
            });
        }
    }
}
