// Stand-in for the Alipay SDK's statistics collector (its statistic.a), which can't be had here.
package com.alipay.sdk.app.statistic;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Collects the events of one payment; lp1 gives them as one record to upload.
 */
public class c_2 {
    private final String packageName;
    private final String start;
    private final List<String> events = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    public c_2(Context context) {
        packageName = context == null ? "" : context.getPackageName();
        start = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    private static String clean(String text) {
        return text == null ? "" : text.replace("[", "(").replace("]", ")").replace(",", " ");
    }

    public synchronized void zw3(String module, String method, String extInfo) {
        events.add(clean(module) + "," + clean(method) + "," + clean(extInfo));
    }

    public synchronized void MA5(String module, String method, Throwable error) {
        errors.add(clean(module) + "," + clean(method) + "," + clean(error == null ? "" : error.toString()));
    }

    public synchronized void EO6(String module, String method, Throwable error, String extInfo) {
        errors.add(clean(module) + "," + clean(method) + "," + clean(error == null ? "" : error.toString())
                + "," + clean(extInfo));
    }

    /** The record of what was collected, for the channel the payment went through. */
    public synchronized String lp1(String channel) {
        return "[" + clean(channel) + "," + packageName + "," + start + "][" + String.join("|", events) + "]["
                + String.join("|", errors) + "]";
    }
}
