/*
 * Shows one app-wide loading dialog whose dialog, options and views live in static fields, so only
 * one instance is tracked at a time. showDialog first dismisses any earlier dialog and builds
 * fresh options from its cancel flag. createDialog then inflates the layout, caches the views and
 * styles them through applyOptions. After that, showDialog sets the message and the wheel or icon
 * visibility and shows the dialog. dismiss, a back-key cancel and an allowed outside touch all end
 * in the same cleanup, which nulls every static field.
 */
package app.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.maning.mndialoglibrary.R$id;
import com.maning.mndialoglibrary.R$layout;
import com.maning.mndialoglibrary.R$string;
import com.maning.mndialoglibrary.R$style;
import com.maning.mndialoglibrary.view.MProgressWheel;

import loadingoptions.LoadingOptions;
import densityutils.DensityUtils;

/**
 * This class is to display a single loading dialog
 */
public class LoadingDialog {
    
    /**
     * The current dialog, or null when none exists; isShowing and setCancelable both rely on this.
     */
    public static Dialog dialog;
    /**
     * createDialog reads this without a null check, so it must be set before createDialog runs.
     */
    public static LoadingOptions options;
    
    /**
     * View references cached by createDialog and cleared by dismiss; showDialog and applyOptions
     * use them only between those two calls.
     */
    public static RelativeLayout windowBackground;
    public static RelativeLayout dialogBackground;
    public static MProgressWheel progressWheel;
    public static TextView messageView;
    public static ImageView stateIcon;
    
    public static LoadingOptions getOptions() {
        return options;
    }
    
    /**
     * Shows the progress wheel rather than the state icon.
     */
    public static void show(Context context, String msg, boolean canceledOnTouchOutside) {
        showDialog(context, msg, canceledOnTouchOutside, false);
    }


    /**
     * show dialog
     *{@link #show(Context, String, boolean)}
     * @see LoadingOptions

     * @param context the Context
     * @param msg  the message, the default loading text when empty
     * @param canceledOnTouchOutside  whether the dialog can be cancelled, also by touching outside
     * @param hasResult  show the state icon instead of the progress wheel
     */
    public static void showDialog(Context context, String msg, boolean canceledOnTouchOutside, boolean hasResult) {

        try {
            // Clears any earlier dialog and fires its dismiss callback, so a second call replaces
            // the dialog instead of stacking a new one.
            dismiss();
            // options
            options = new LoadingOptions.LoadingOptionsBuilder().setCancelable(canceledOnTouchOutside).setCanceledOnTouchOutside(canceledOnTouchOutside).build();

            // Must follow the options build, because createDialog reads options.cancelable.
            createDialog(context);
            // A null or empty message falls back to the library's default loading text.
            if (TextUtils.isEmpty(msg)) {
                msg = context.getString(R$string.loading);
            }
            // Only one of the wheel and the icon is visible; hasResult true hides the wheel and
            // shows the icon.
            if (stateIcon != null) {
                if (hasResult) {
                    progressWheel.setVisibility(View.GONE);
                    stateIcon.setVisibility(View.VISIBLE);
                } else {
                    progressWheel.setVisibility(View.VISIBLE);
                    stateIcon.setVisibility(View.GONE);
                }
            }

            if (dialog != null && messageView != null) {
                if (TextUtils.isEmpty(msg)) {
                    messageView.setVisibility(View.GONE);
                } else {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(msg);
                }
                // A finishing Activity gets no new window. In that case the dialog stays in the
                // static fields unshown, and isShowing returns false.
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        dialog.show();
                    }
                } else {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            // Failures are only printed, so the caller gets no error.
            e.printStackTrace();
        }
    }

    public static boolean isShowing() {

        if(dialog != null) {
            return dialog.isShowing();

        }
        else return false;


    }


    /**
     * Affects only the current dialog and does nothing when none exists; the next showDialog
     * rebuilds options from its own flag.
     */
    public static void setCancelable(boolean cancelable) {

        if(dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }


    
    /**
     * The callback fires even if the dialog was no longer showing, and all static fields are
     * nulled so the next show starts from scratch.
     */
    public static void dismiss() {
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing())
            dialog.dismiss();

        // dismiss callback
        if (options != null && options.dismissListener != null) {
            options.dismissListener.onDismiss();
        }

        dialog = null;
        options = null;
        windowBackground = null;
        dialogBackground = null;
        progressWheel = null;
        messageView = null;
        stateIcon = null;
    }
    
    /**
     * Only options is null-checked, so dialog and the view fields must already be set by
     * createDialog.
     */
    public static void applyOptions(Context context) {
        if (options == null) {
            return;
        }
        // animation
        if (options.windowAnimations != 0 && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(options.windowAnimations);
        }
        // cancelable
        dialog.setCancelable(options.cancelable);
        dialog.setCanceledOnTouchOutside(options.canceledOnTouchOutside);
        // windowBackground color
        windowBackground.setBackgroundColor(options.backgroundColor);
        // dialogBackground color
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(options.dialogBackgroundColor);
        // Stroke width, corner radius and bar width are given in dp and converted to pixels for
        // this context.
        gd.setStroke(DensityUtils.dpToPx(context, options.strokeWidth), options.strokeColor);
        gd.setCornerRadius(DensityUtils.dpToPx(context, options.cornerRadius));
        dialogBackground.setBackground(gd);
        // progressWheel
        progressWheel.setBarColor(options.barColor);
        progressWheel.setBarWidth(DensityUtils.dpToPx(context, options.barWidth));
        progressWheel.setRimColor(options.rimColor);
        progressWheel.setRimWidth(options.rimWidth);
        // messageView
        messageView.setTextColor(options.messageColor);

    }
    
    public static void createDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R$layout.mn_progress_dialog_layout, null);
        dialog = new Dialog(context, R$style.MNCustomDialog);
        dialog.setCancelable(options.cancelable);
        dialog.setCanceledOnTouchOutside(options.canceledOnTouchOutside);
        dialog.setContentView(view);
        // a cancel (back key) clears the static state the same way as dismiss()
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Acts only while this listener's dialog is still the current one, so a late
                // cancel from an older dialog cannot clear a newer dialog's state.
                if (d == dialog) {
                    dismiss();
                }
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        
        windowBackground = view.findViewById(R$id.dialog_window_background);
        dialogBackground = view.findViewById(R$id.dialog_view_bg);
        progressWheel = view.findViewById(R$id.progress_wheel);
        messageView = view.findViewById(R$id.tv_show);
        stateIcon = view.findViewById(R$id.iv_state);
        progressWheel.EO6();
        
        // Runs after the view lookups because applyOptions styles those cached views.
        applyOptions(context);
        
        // touching the area around the dialog dismisses it when allowed
        windowBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads options at click time, so after a dismiss (options null) the touch is
                // ignored.
                if (getOptions() != null && getOptions().canceledOnTouchOutside) {
                    dismiss();
                }
            }
        });
        
        
    }

}
