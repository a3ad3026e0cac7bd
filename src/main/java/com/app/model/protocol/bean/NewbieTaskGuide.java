package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * The new user's task guide: the reward it offers (amount_text) and the page of the tasks.
 */
public class NewbieTaskGuide implements Serializable {
    private String amount_text;
    private String client_url;

    public String getAmount_text() {
        return amount_text;
    }

    public void setAmount_text(String amount_text) {
        this.amount_text = amount_text;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }
}
