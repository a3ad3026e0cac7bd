package com.app.model.protocol.bean;

import com.alibaba.fastjson.JSON;

/**
 * A failed payment as it is reported to the server: the payment SDK's code and what it means.
 */
public class PaymentErrorB {
    public String error_code;
    public String error_string;

    /** The report's text, e.g. {"error_code":"6001","error_string":"用户中途取消"}. */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
