// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android), which can't pay here.
package com.alipay.sdk.app;

import android.app.Activity;

import app.pay.DeviceInfo;
import app.pay.PayClient;
import app.pay.PayResultParser;
import app.payment.stats.PayStats;

import java.util.Map;

/**
 * Pays a signed order. The Alipay wallet is asked first (through PayClient); where it is not
 * installed, the stand-in answers as the cashier would for an order that was not paid:
 * resultStatus 4000. The answer is parsed and the statistics recorded by the app's own code.
 */
public class PayTask {
    /** What the stand-in's cashier answers; tests may set a paid answer (resultStatus 9000). */
    public static volatile String answer = "resultStatus={4000};memo={订单支付失败};result={}";

    public final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        PayStats.init(activity);
        PayStats.logRecord("biz", "PayStart", String.valueOf(orderInfo == null ? 0 : orderInfo.length()));
        PayStats.logRecord("device", "Network", DeviceInfo.getNetworkType(activity).name());
        String result = orderInfo == null || !orderInfo.contains("sign=") ? null : new PayClient(activity).pay(orderInfo);
        if (result == null) {
            result = orderInfo == null || !orderInfo.contains("sign=")
                    ? "resultStatus={4001};memo={订单参数错误};result={}" : answer;
        }
        Map<String, String> map = PayResultParser.parseResult(result);
        PayStats.logRecord("biz", "PayEnd", map.get("resultStatus"));
        PayStats.uploadRecords(activity, "pay");
        return map;
    }

    public void dismissLoading() {
    }
}
