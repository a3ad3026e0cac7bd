/*
 * Answer holding a list of InviteShare links beside the error fields from BaseProtocol, with no
 * paging fields.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.InviteShare;
import java.util.List;

public class InviteShareP extends BaseProtocol {
    private List<InviteShare> links;

    public List<InviteShare> getLinks() {
        return links;
    }

    public void setLinks(List<InviteShare> links) {
        this.links = links;
    }
}
