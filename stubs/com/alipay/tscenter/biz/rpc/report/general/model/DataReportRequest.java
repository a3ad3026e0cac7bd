// Stand-in for Alipay's device-security RPC interfaces (com.alipay.tscenter), which no package
// registry serves.
package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.Map;

/** A report of the device's static data: what kind (bizType) and the data. */
public class DataReportRequest {
    public String bizType;
    public Map<String, String> bizData;
}
