/*
 * Carries one payment's url, pay type, order id and amount as public fields, all filled by its
 * only constructor.
 */
package com.app.model.form;

public class PayForm extends Form {
    public String url;
    public String payType;
    public String orderId;
    public int amount;

    public PayForm(String url, String payType, String orderId, int amount) {
        this.url = url;
        this.payType = payType;
        this.orderId = orderId;
        this.amount = amount;
    }
}
