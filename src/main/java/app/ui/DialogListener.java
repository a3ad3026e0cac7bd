/*
 * Dialog callback: subclasses must implement confirm, while cancel does nothing unless overridden.
 */
package app.ui;

import android.app.Dialog;

/**
 * 功能描述：Dialog 回调
 **/

public abstract class DialogListener {

    public abstract void confirm(Dialog dialog);

    public void cancel(Dialog dialog) {
    }

}
