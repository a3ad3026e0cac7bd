package app.dynamic;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;

import app.api2.ApiProvider;

/**
 * The feed of one topic: its posts, newest first.
 */
public class TopicFeedActivity extends BaseActivity {

    public static void open(String topicName) {
        ApiProvider.getAppHost().openActivityWithString(TopicFeedActivity.class, topicName, -1);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic_container);
        super.onCreateContent(savedInstanceState);
        String topic = ApiProvider.getAppHost().getIntentParam(getIntent());
        setTitle("#" + topic + "#");
        findViewById(R.id.view_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, DynamicFeedFragment.newInstance(topic)).commitNow();
        }
    }
}
