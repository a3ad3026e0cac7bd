/*
 * One page of Medals entries with current_page and total_page, on top of BaseProtocol's error
 * fields; there is no isLastPaged here, so the last page is not worked out by this class.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Medals;

import java.util.List;

public class MedalsListP extends BaseProtocol {
    private List<Medals> medals;
    /**
     * Both numbers stay 0 until set, so a fresh object reads as page 0 of 0.
     */
    private int current_page;
    private int total_page;

    public List<Medals> getMedals() {
        return medals;
    }

    public void setMedals(List<Medals> medals) {
        this.medals = medals;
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
}
