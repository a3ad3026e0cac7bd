/*
 * Builds its whole view in the constructor from a fixed layout, so a new instance is ready to
 * show, with title and content hidden when empty. Button taps and other closes both pass through
 * dismiss(). The answered flag, set by a tap just before dismiss, tells dismiss not to report
 * onDismiss, and dismiss clears it again so the next close of a re-shown dialog is judged afresh.
 * The Callback subinterfaces only reroute the defaults, renaming the dismiss or cancel hook for
 * their callers. Button colours depend on style and the two colour fields, and every setter that
 * changes them repaints.
 */
package com.app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.R;
import com.braletia.shape.AnsenTextView;

/**
 * Centred dialog with an optional icon, title and content, and a cancel and a confirm button.
 * Either button closes the dialog and then tells the callback, with the tag given at construction;
 * closing it any other way (back key, touch outside) calls onDismiss. A null button text keeps the
 * default label, an empty one hides that button.
 */
public class ConfirmDialog extends BaseDialog {

    /** Buttons are plain text in the button colours. */
    public static final int STYLE_TEXT = 0;
    /** Buttons are filled with the button colours, with white text (the default). */
    public static final int STYLE_FILLED = 1;

    public interface Callback {
        /** content is the dialog's content text. */
        void onConfirm(String tag, String content);

        default void onCancel(String tag) {
        }

        /** The dialog closed without either button. */
        default void onDismiss(String tag) {
            // By default a close without an answer is only logged with its tag; callers that need
            // it override this.
            DialogCallbacks.onDismiss(this, tag);
        }
    }

    public interface ConfirmCallback extends Callback {
    }

    /**
     * Routes onDismiss through onExtra, whose own default logs as Callback's does.
     */
    public interface ConfirmListener extends Callback {
        /** Called for onDismiss. */
        default void onExtra(String tag) {
            DialogCallbacks.onDismiss(this, tag);
        }

        @Override
        default void onDismiss(String tag) {
            onExtra(tag);
        }
    }

    /**
     * Routes the cancel button to onDialogAction; a close without an answer still goes to
     * onDismiss.
     */
    public interface DialogListener extends Callback {
        /** The cancel button's action. */
        void onDialogAction(String tag);

        @Override
        default void onCancel(String tag) {
            onDialogAction(tag);
        }
    }

    protected Callback callback;
    public String tag;
    public String content;
    public ImageView iconView;
    public TextView titleView;
    public TextView contentView;
    public AnsenTextView cancelButton;
    public AnsenTextView confirmButton;
    /**
     * These are public, but a direct write is not painted until a setter or the constructor calls
     * applyButtonColors.
     */
    public int style = STYLE_FILLED;
    public int confirmColor;
    public int cancelColor;
    // set once a button was pressed, so the dismiss that follows is not reported as onDismiss
    private boolean answered;

    public ConfirmDialog(Context context, String title, String tag, Callback callback) {
        this(context, title, null, null, null, tag, callback);
    }

    public ConfirmDialog(Context context, String title, String content, String tag, Callback callback) {
        this(context, title, content, null, null, tag, callback);
    }

    /**
     * With an empty tag and no callback, the buttons here only close the dialog.
     */
    public ConfirmDialog(Context context, String title, String content, String confirmText, String cancelText) {
        this(context, title, content, confirmText, cancelText, "", null);
    }

    public ConfirmDialog(Context context, String title, String content, String confirmText, String cancelText, Callback callback) {
        this(context, title, content, confirmText, cancelText, "", callback);
    }

    protected ConfirmDialog(Context context, String title, String content, String confirmText, String cancelText, String tag, Callback callback) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_confirm);
        this.tag = tag;
        this.content = content;
        this.callback = callback;
        confirmColor = context.getResources().getColor(R.color.dialog_confirm_color);
        cancelColor = context.getResources().getColor(R.color.dialog_cancel_color);
        iconView = (ImageView) findViewById(R.id.iv_confirm_icon);
        titleView = (TextView) findViewById(R.id.tv_confirm_title);
        contentView = (TextView) findViewById(R.id.tv_confirm_content);
        cancelButton = (AnsenTextView) findViewById(R.id.tv_confirm_cancel);
        confirmButton = (AnsenTextView) findViewById(R.id.tv_confirm_ok);
        showText(titleView, title);
        showText(contentView, content);
        // Default labels are set first, so a null text below leaves them in place while an empty
        // text hides the button through showText.
        cancelButton.setText(R.string.dialog_cancel);
        confirmButton.setText(R.string.dialog_confirm);
        if (confirmText != null) {
            setConfirmText(confirmText);
        }
        if (cancelText != null) {
            setCancelText(cancelText);
        }
        cancelButton.setOnClickListener(buttonListener);
        confirmButton.setOnClickListener(buttonListener);
        applyButtonColors();
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        // Empty or null text hides the view; this is also how an empty button label removes that
        // button.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private final View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Set before dismiss so that dismiss sees an answered close and does not also report
            // onDismiss; dismiss resets it.
            answered = true;
            // The dialog is closed before the callback runs, so the callback finds it already
            // dismissed.
            dismiss();
            if (callback == null) {
                return;
            }
            // An identity test, so any other view carrying this listener counts as cancel.
            if (view == confirmButton) {
                callback.onConfirm(tag, content);
            } else {
                callback.onCancel(tag);
            }
        }
    };

    @Override
    public void dismiss() {
        // Read before super.dismiss hides the window, so a second dismiss of a hidden dialog is
        // not reported again.
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing && !answered && callback != null) {
            callback.onDismiss(tag);
        }
        // Cleared on every dismiss so that a reused instance reports its next unanswered close.
        answered = false;
    }

    public void setConfirmText(String text) {
        showText(confirmButton, text);
    }

    public void setCancelText(String text) {
        showText(cancelButton, text);
    }

    public void setConfirmColor(int color) {
        confirmColor = color;
        applyButtonColors();
    }

    public void setCancelColor(int color) {
        cancelColor = color;
        applyButtonColors();
    }

    /** STYLE_TEXT or STYLE_FILLED. */
    public void setStyle(int style) {
        this.style = style;
        applyButtonColors();
    }

    /** 1 success, 2 warning, 3 tip; anything else shows no icon. */
    public void setIconType(int iconType) {
        // For example, setIconType(2) shows the warning drawable and setIconType(0) hides the icon
        // view.
        int icon;
        if (iconType == 1) {
            icon = R.drawable.icon_dialog_success;
        } else if (iconType == 2) {
            icon = R.drawable.icon_dialog_warning;
        } else if (iconType == 3) {
            icon = R.drawable.icon_dialog_tip;
        } else {
            iconView.setVisibility(View.GONE);
            return;
        }
        iconView.setImageResource(icon);
        iconView.setVisibility(View.VISIBLE);
    }

    private void applyButtonColors() {
        applyButtonColor(confirmButton, confirmColor);
        applyButtonColor(cancelButton, cancelColor);
    }

    private void applyButtonColor(AnsenTextView button, int color) {
        // Any style other than STYLE_TEXT is painted filled.
        if (style == STYLE_TEXT) {
            button.setSolidColor(Color.TRANSPARENT);
            button.setTextColor(color);
        } else {
            button.setSolidColor(color);
            button.setTextColor(Color.WHITE);
        }
        button.Df0();
    }
}
