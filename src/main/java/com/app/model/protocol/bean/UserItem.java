package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A balance of the user (diamond_info): how much of it the user has.
 */
public class UserItem implements Serializable {
    private int amount;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
