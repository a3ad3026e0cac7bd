/*
 * Lists topics from a TopicSource as text rows and hands each tap back to the same source by
 * position. The source supplies the count, the Topic at each position and the click handling.
 */
package app.ui.adapter;

import android.view.View;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.source.TopicSource;

import com.app.model.protocol.bean.Topic;
import com.bravatro.kiwi.R;

public class TopicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public TopicSource topicSource;

    public TopicAdapter(TopicSource topicSource) {
        this.topicSource = topicSource;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_topic;
    }

    @Override
    public int getItemCount() {
        return topicSource.getTopics().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        Topic entity = topicSource.getTopic(position);
        if (entity == null) {
            return;
        }
        holder.setTextIfNotNull(R.id.tv_content, entity.getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time rather than the holder's current adapter
                // position, so it is correct only while rows are rebound after every change.
                topicSource.onTopicClick(position);
            }
        });
    }
}
