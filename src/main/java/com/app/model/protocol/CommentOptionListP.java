package com.app.model.protocol;

import java.util.List;

/** What a user can say about the peer after a call: the options to pick from. */
public class CommentOptionListP extends BaseProtocol {
    private List<String> options;

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }
}
