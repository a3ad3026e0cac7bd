/*
 * Gives static access to the Context held by the RuntimeData singleton and to its Resources and
 * strings. The private constructor prevents instances.
 */
package app.resource3;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.StringRes;

import com.app.model.RuntimeData;

/**
 * 提供全局 Context 与 Resources 的访问方法
 */
public final class AppResources {

    private AppResources() {
    }

    public static Context getContext() {
        return RuntimeData.getInstance().getContext();
    }

    public static Resources getResources() {
        // Each call looks up the singleton's context again, so it reflects the current RuntimeData
        // state.
        return RuntimeData.getInstance().getContext().getResources();
    }

    public static String getString(@StringRes int resId) {
        return AppResources.getResources().getString(resId);
    }
}
