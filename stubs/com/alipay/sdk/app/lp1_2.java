// Stand-in for the Alipay SDK's result status list (its ResultStatus), which can't be had here.
package com.alipay.sdk.app;

/**
 * A payment outcome: its resultStatus code and the memo that goes with it.
 */
public enum lp1_2 {
    SUCCEEDED(9000, "处理成功"),
    FAILED(4000, "系统繁忙，请稍后再试"),
    CANCELED(6001, "用户取消"),
    NETWORK_ERROR(6002, "网络连接异常"),
    PARAMS_ERROR(4001, "参数错误"),
    DOUBLE_REQUEST(5000, "重复请求"),
    PAY_WAITTING(8000, "支付结果确认中");

    private final int code;
    private final String memo;

    lp1_2(int code, String memo) {
        this.code = code;
        this.memo = memo;
    }

    /** The status of the code; an unknown code counts as FAILED. */
    public static lp1_2 lp1(int code) {
        for (lp1_2 status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return FAILED;
    }

    public int Df0() {
        return code;
    }

    public String Ni2() {
        return memo;
    }
}
