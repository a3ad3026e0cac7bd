/*
 * A flat answer bean for payment: one class carries either the list of channels or the fields of
 * one order, and each field is a plain value set by its setter and read by its getter. Money and
 * keys are held as strings, and only toString does more than store values.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.PaymentChannel;

import java.util.List;

/**
 * The ways to pay (payments), or one order to pay: its id and number, what is bought for how much,
 * where the result is told and the merchant's keys to sign it with.
 */
public class PaymentsP extends BaseProtocol {
    /**
     * A list of PaymentChannel entries that stays null until set.
     */
    private List<PaymentChannel> payments;
    private String payment_id;
    private String payment_no;
    private String product_name;
    /**
     * Held as a String, so the value is kept exactly as given, with no parsing or rounding here.
     */
    private String amount;
    private String notify_url;
    private String promo_params;
    private String partner;
    private String seller;
    /**
     * secret_key and public_key are stored as the answer gives them; nothing in this class signs
     * or checks anything with them.
     */
    private String secret_key;
    private String public_key;
    private String app_id;
    /**
     * A boolean read through isRsa2, false until set.
     */
    private boolean rsa2;

    public List<PaymentChannel> getPayments() {
        return payments;
    }

    public void setPayments(List<PaymentChannel> payments) {
        this.payments = payments;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getPayment_no() {
        return payment_no;
    }

    public void setPayment_no(String payment_no) {
        this.payment_no = payment_no;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getPromo_params() {
        return promo_params;
    }

    public void setPromo_params(String promo_params) {
        this.promo_params = promo_params;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    public String getPublic_key() {
        return public_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public boolean isRsa2() {
        return rsa2;
    }

    public void setRsa2(boolean rsa2) {
        this.rsa2 = rsa2;
    }

    /**
     * Only payment_id, payment_no, product_name and amount go into the text; partner, seller, both
     * keys, notify_url, promo_params, app_id, rsa2 and the payments list are left out.
     */
    @Override
    public String toString() {
        // String concatenation prints an unset field as the word null, e.g. "payment_id=null".
        return "PaymentsP{payment_id=" + payment_id + ", payment_no=" + payment_no + ", product_name=" + product_name
                + ", amount=" + amount + "}";
    }
}
