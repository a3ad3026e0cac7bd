package com.app.model.protocol;

public class GiftListP extends BaseProtocol {
    private String user_receiver_total_nums;

    public String getUser_receiver_total_nums() {
        return user_receiver_total_nums;
    }

    public void setUser_receiver_total_nums(String user_receiver_total_nums) {
        this.user_receiver_total_nums = user_receiver_total_nums;
    }
}
