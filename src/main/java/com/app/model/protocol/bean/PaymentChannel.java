package com.app.model.protocol.bean;

/**
 * A way to pay (payment_type weixin, alipay, ...): its name and icon, the diamonds it gives on top
 * of a recharge, and whether it is the one picked.
 */
public class PaymentChannel {
    private String name;
    private String icon_url;
    private String payment_type;
    private String give_diamond_amount;
    private boolean is_selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getGive_diamond_amount() {
        return give_diamond_amount;
    }

    public void setGive_diamond_amount(String give_diamond_amount) {
        this.give_diamond_amount = give_diamond_amount;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public boolean isWeixin() {
        return payment_type != null && payment_type.startsWith("weixin");
    }
}
