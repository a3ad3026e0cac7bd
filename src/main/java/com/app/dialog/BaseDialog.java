package com.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.app.util.MLog;

/**
 * Dialog that is safe to show and dismiss around the life of its activity: show() does nothing
 * once the activity is finishing or destroyed, and dismiss() of a window already gone is ignored.
 */
public class BaseDialog extends android.app.Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        Activity activity = findActivity(getContext());
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            MLog.i("BaseDialog", "activity gone, not shown: " + getClass().getSimpleName());
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already removed with its activity.
            MLog.i("BaseDialog", "dismiss after window gone: " + e.getMessage());
        }
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
