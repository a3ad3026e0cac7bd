/*
 * Carries the texts, theme, request code and permissions for a permission rationale prompt.
 * toBundle and the Bundle constructor write and read the same six keys, so the settings can travel
 * as a Bundle and be rebuilt. The two build methods turn them into a framework or AppCompat
 * AlertDialog.
 */
package app.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

/**
 * Rationale 弹窗参数
 */
public class RationaleDialogConfig {
    public String positiveText;
    public String negativeText;
    public String rationaleMessage;
    public @StyleRes
    int theme;
    public int requestCode;
    public String[] permissions;

    public RationaleDialogConfig(@NonNull String positiveText, @NonNull String negativeText, @NonNull String rationaleMessage, @StyleRes int theme, int requestCode, @NonNull String[] permissions) {
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.rationaleMessage = rationaleMessage;
        this.theme = theme;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    /**
     * 参数转为Bundle类型
     *
     * @return Bundle类型参数
     */
    public Bundle toBundle() {
        // These keys must match those read in the Bundle constructor; renaming one on only one
        // side makes that field come back null or 0.
        Bundle bundle = new Bundle();
        bundle.putString("positiveButton", positiveText);
        bundle.putString("negativeButton", negativeText);
        bundle.putString("rationaleMsg", rationaleMessage);
        bundle.putInt("theme", theme);
        bundle.putInt("requestCode", requestCode);
        bundle.putStringArray("permissions", permissions);
        return bundle;
    }

    /**
     * 构建AlertDialog
     *
     * @param context 上下文
     * @return AlertDialog
     */
    public AlertDialog buildAlertDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder;
        // A theme of 0, which is also what the Bundle constructor reads when the key is absent,
        // leaves the Builder to use the context's default dialog theme.
        if (theme > 0) {
            builder = new AlertDialog.Builder(context, theme);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        // Back press and outside touch cannot dismiss the dialog, so it only closes through a
        // button. Both buttons share the listener, which tells them apart by its which argument,
        // DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
        return builder
                .setCancelable(false)
                .setPositiveButton(positiveText, listener)
                .setNegativeButton(negativeText, listener)
                .setMessage(rationaleMessage)
                .create();
    }

    /**
     * 构建兼容版本的AlertDialog
     *
     * @param context 上下文
     * @return AppCompatAlertDialog
     */
    public androidx.appcompat.app.AlertDialog buildAppCompatDialog(Context context, DialogInterface.OnClickListener listener) {
        androidx.appcompat.app.AlertDialog.Builder builder;
        // Same theme rule and button setup as buildAlertDialog, but built with the AppCompat
        // classes.
        if (theme > 0) {
            builder = new androidx.appcompat.app.AlertDialog.Builder(context, theme);
        } else {
            builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        }
        return builder
                .setCancelable(false)
                .setPositiveButton(positiveText, listener)
                .setNegativeButton(negativeText, listener)
                .setMessage(rationaleMessage)
                .create();
    }

    /**
     * 参数对象，由包含参数的Bundle对象构建
     *
     * @param bundle 包含参数的Bundle对象
     */
    public RationaleDialogConfig(Bundle bundle) {
        // Restores what toBundle wrote; a missing string or array key comes back null, and a
        // missing int key comes back as 0.
        positiveText = bundle.getString("positiveButton");
        negativeText = bundle.getString("negativeButton");
        rationaleMessage = bundle.getString("rationaleMsg");
        theme = bundle.getInt("theme");
        requestCode = bundle.getInt("requestCode");
        permissions = bundle.getStringArray("permissions");
    }
}
