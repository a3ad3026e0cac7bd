package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The answer of a call's heartbeat: a reminder to show (remind) and, when the balance runs low,
 * the recharge to offer. error_code -1 means the call was ended.
 */
public class ReportHeart extends BaseProtocol {
    private String remind;
    private Recharge recharge;

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public Recharge getRecharge() {
        return recharge;
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }
}
