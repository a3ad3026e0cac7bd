// Stand-in for Alipay's mobile RPC library (com.alipay.android.phone.mrpc.core), which no package
// registry serves: the settings of an RPC service (the app id it calls for).
package com.alipay.android.phone.mrpc.core;

public class aa {
    private String appId;

    public void a(String appId) {
        this.appId = appId;
    }

    public String a() {
        return appId;
    }
}
