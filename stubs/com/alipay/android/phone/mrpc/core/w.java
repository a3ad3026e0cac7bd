// Stand-in for Alipay's mobile RPC library (com.alipay.android.phone.mrpc.core), which no package
// registry serves: makes the client of an RPC service interface.
package com.alipay.android.phone.mrpc.core;

public abstract class w {
    public abstract <T> T a(Class<T> service, aa config);
}
