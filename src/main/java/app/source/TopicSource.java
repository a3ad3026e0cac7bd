package app.source;

import com.app.model.protocol.bean.Topic;

import java.util.List;

/**
 * The topics a TopicAdapter lists, and what a tap on one does.
 */
public interface TopicSource {

    List<Topic> getTopics();

    Topic getTopic(int position);

    void onTopicClick(int position);
}
