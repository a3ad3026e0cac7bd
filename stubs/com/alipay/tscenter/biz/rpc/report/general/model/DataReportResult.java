// Stand-in for Alipay's device-security RPC interfaces (com.alipay.tscenter), which no package
// registry serves.
package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.Map;

public class DataReportResult {
    public boolean success;
    public String resultCode;
    public Map<String, String> resultData;
}
