// Stand-in for Alipay's mobile RPC library (com.alipay.android.phone.mrpc.core), which no package
// registry serves. Alipay's RPC gateway can't be reached here: every call of a service client
// made by this factory fails with an IOException, as it would with no network.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.io.IOException;
import java.lang.reflect.Proxy;

public class h extends w {
    public h(Context context) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> service, aa config) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            throw new IOException("Alipay RPC gateway unreachable: " + service.getSimpleName() + "." + method.getName()
                    + " for app " + config.a());
        });
    }
}
