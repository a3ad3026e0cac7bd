// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which can't reach WeChat here.
package com.tencent.mm.opensdk.modelbase;

/** A request handed to WeChat. */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
