// Stand-in for Alipay's device-security RPC interfaces (com.alipay.tscenter), which no package
// registry serves.
package com.alipay.tscenter.biz.rpc.deviceFp;

public interface BugTrackMessageService {
    /** Uploads a log (JSON); answers JSON with a boolean "success". */
    String logCollect(String params);
}
