package com.app.model.protocol.bean;

/**
 * A recharge order as it is pushed when it changes: status "1" when paid, and the text to show.
 */
public class RechargeOrder {
    private String status;
    private String description;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
