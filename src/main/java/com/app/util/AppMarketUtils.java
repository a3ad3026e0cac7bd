package com.app.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.app.model.RuntimeData;

public class AppMarketUtils {

    /**
     * Opens this app's page in the phone's app market.
     */
    public static void gotoMarket() {
        String packageName = RuntimeData.getInstance().getContext().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            RuntimeData.getInstance().getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app market is installed on this device.
        }
    }
}
