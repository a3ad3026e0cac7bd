package app.ads;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * Resolves a string resource, or returns an empty string when there is no context.
 */
public final class StringResolver {

    public static final StringResolver INSTANCE = new StringResolver();

    /**
     * With no context, or if getString yields null, the result is "". The result is never null.
     */
    public final String getString(Context context, @StringRes int i) {
        if (context != null) {
            String string = context.getString(i);
            return string != null ? string : "";
        }
        return "";

    }
}
