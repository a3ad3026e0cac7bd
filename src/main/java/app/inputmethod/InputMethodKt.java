/*
 * Static helper that looks up the system input method manager through ContextCompat, which yields
 * null when the service is unavailable.
 */
package app.inputmethod;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public final class InputMethodKt {
    public static final InputMethodManager getInputMethodManager(Context context) {
        return ContextCompat.getSystemService(context, InputMethodManager.class);
    }
}
