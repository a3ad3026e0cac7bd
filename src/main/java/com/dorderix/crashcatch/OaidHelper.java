/*
 * Supplies an OAID to a callback, reading it first from a small preference cache. It asks
 * OaidProvider only when the cache is empty and the context is an Application, and it caches a
 * fetched value after the callback runs.
 */
package com.dorderix.crashcatch;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public class OaidHelper {

    public interface OaidCallback {
        void onOaid(String oaid);
    }

    public static void fetchOaid(Context context, final OaidCallback callback) {
        if (context == null) {
            return;
        }
        final PrefUtils.PrefStore store = new PrefUtils.PrefStore(context, "cc_oaid");
        String valueFromCache = store.getString("open-oaid");
        // A context that is not an Application never starts a fetch; it gets the cached value,
        // which may be empty or null.
        if (!(context instanceof Application)
                || !TextUtils.isEmpty(valueFromCache)) {
            if (callback != null) {
                callback.onOaid(valueFromCache);
            }
            return;
        }
        OaidProvider.OaidProviderHolder.requestOaid(context, new OaidProvider.OaidProviderCallback() {
            @Override
            public void onOAIDGetComplete(String value) {
                if (callback != null) {
                    callback.onOaid(value);
                }
                store.putString("open-oaid", value);
            }

            // Errors are dropped without calling the callback, so the caller gets no OAID on that
            // run.
            @Override
            public void onOAIDGetError(Exception e) {
            }
        });
    }

}
