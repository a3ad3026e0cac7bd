package com.app.model.protocol;

import com.app.model.protocol.bean.FastWord;

import java.util.List;

public class FastWordListP extends BaseProtocol {
    private List<FastWord> fast_words;
    private int current_page;
    private int total_page;

    public List<FastWord> getFast_words() {
        return fast_words;
    }

    public void setFast_words(List<FastWord> fast_words) {
        this.fast_words = fast_words;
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

    /**
     * True once a page has come and it is the last one; a cursor no answer has filled yet is not.
     */
    public boolean isLastPaged() {
        return current_page > 0 && current_page >= total_page;
    }
}
