/*
 * Wraps a list of TopicSquare entries; the getter returns the stored list itself, not a copy.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class TopicSquareP extends BaseProtocol {
    private List<TopicSquare> topics;

    public List<TopicSquare> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicSquare> topics) {
        this.topics = topics;
    }
}
