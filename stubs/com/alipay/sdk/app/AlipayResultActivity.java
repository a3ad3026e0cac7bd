// Stand-in for the Alipay SDK's AlipayResultActivity, which can't be had here.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Where the Alipay wallet hands a result back to the app. No wallet runs here, so nothing comes.
 */
public class AlipayResultActivity extends Activity {

    /** Told the wallet's result: its callback id and the versions of the wallet that paid. */
    public interface Df0_2 {
        void a(int callbackId, String clientVersion, String proVersion);
    }
}
