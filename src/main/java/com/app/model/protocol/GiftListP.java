package com.app.model.protocol;

import com.app.model.protocol.bean.Gift;

import java.util.List;

/**
 * A list of gifts: the catalog of a gift panel, or one page of a gift wall (each kind received
 * once, with its num) with the total count received.
 */
public class GiftListP extends BaseProtocol {
    private String user_receiver_total_nums;
    private List<Gift> gifts;
    private int current_page;
    private int total_page;

    public String getUser_receiver_total_nums() {
        return user_receiver_total_nums;
    }

    public void setUser_receiver_total_nums(String user_receiver_total_nums) {
        this.user_receiver_total_nums = user_receiver_total_nums;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public boolean isLastPaged() {
        return current_page >= total_page;
    }
}
