/*
 * One page of Family entries with its page number, on top of the error fields from BaseProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Family;

import java.util.List;

public class FamilyListP extends BaseProtocol {
    private List<Family> families;
    /**
     * There is no total_page beside it, so this answer alone cannot tell whether more pages
     * follow.
     */
    private int current_page;

    public List<Family> getFamilies() {
        return families;
    }

    public void setFamilies(List<Family> families) {
        this.families = families;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }
}
