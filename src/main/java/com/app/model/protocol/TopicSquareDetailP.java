package com.app.model.protocol;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.FeedsListP;
import com.app.model.protocol.bean.TopicSquare;

import java.util.List;

/**
 * One topic and a page of its dynamics; it is also the cursor for the next page.
 */
public class TopicSquareDetailP extends FeedsListP {
    private TopicSquare topic;
    private List<Dynamic> feeds;

    public TopicSquare getTopic() {
        return topic;
    }

    public void setTopic(TopicSquare topic) {
        this.topic = topic;
    }

    public List<Dynamic> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<Dynamic> feeds) {
        this.feeds = feeds;
    }

    /** True once a page has come and it is the last one. */
    public boolean isLastPaged() {
        return getCurrent_page() > 0 && getCurrent_page() >= getTotal_page();
    }
}
