/*
 * Shows the topics that getPritaDex returns for type "hot" in a RecyclerView, and opens a topic's
 * feed when its row is tapped. loadTopics fills two lists in step: squares keeps each server topic
 * and topics keeps a Topic built from it for display, so one position means the same topic in
 * both. TopicAdapter reads rows through the TopicSource methods, and taps come back through
 * onTopicClick.
 */
package app.dynamic;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Topic;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.TopicSquareP;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import app.api2.ApiProvider;
import app.api2.AppServices;
import app.source.TopicSource;
import app.ui.adapter.TopicAdapter;

/**
 * The topic square: the hot topics, the one with most posts first; a topic opens its feed.
 */
public class TopicSquareActivity extends BaseActivity implements TopicSource {
    public final List<TopicSquare> squares = new ArrayList<>();
    public final List<Topic> topics = new ArrayList<>();
    public TopicAdapter adapter;

    public static void open() {
        ApiProvider.getAppHost().openActivityForResult(TopicSquareActivity.class, -1);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topic_square);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.dynamic_topic_square_title));
        findViewById(R.id.view_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TopicAdapter(this);
        recyclerView.setAdapter(adapter);
        // Runs only after adapter is set, because the answer's callback calls
        // adapter.notifyDataSetChanged.
        loadTopics();
    }

    public void loadTopics() {
        AppServices.getShopApi().getPritaDex("hot", new RequestDataCallback<TopicSquareP>() {
            @Override
            public void dataCallback(TopicSquareP result) {
                // A null answer is treated as no network; a failed answer, or one with no topic
                // list, shows the server's reason instead. In both cases the rows already on
                // screen stay.
                if (result == null) {
                    netUnablePrompt();
                    return;
                }
                if (!result.isSuccess() || result.getTopics() == null) {
                    showToast(result.getError_reason());
                    return;
                }
                // Both lists are cleared and refilled together so that index i in topics always
                // comes from index i in squares.
                squares.clear();
                topics.clear();
                for (TopicSquare square : result.getTopics()) {
                    Topic topic = new Topic();
                    // Rows keep the answer's order. Example: a topic named "Travel" with feed_num
                    // 12 becomes the text "#Travel#  12条动态".
                    topic.setContent("#" + square.getName() + "#  " + square.getFeed_num() + "条动态");
                    squares.add(square);
                    topics.add(topic);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public List<Topic> getTopics() {
        return topics;
    }

    @Override
    public Topic getTopic(int position) {
        // A position outside the list gives null rather than throwing.
        return position >= 0 && position < topics.size() ? topics.get(position) : null;
    }

    @Override
    public void onTopicClick(int position) {
        // Taps at positions outside squares do nothing.
        if (position >= 0 && position < squares.size()) {
            FeedNavigator.getInstance().openTopic(squares.get(position));
        }
    }
}
